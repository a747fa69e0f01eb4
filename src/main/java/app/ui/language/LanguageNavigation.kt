/*
 * Wires the language screen into Compose navigation. languageRoute registers a destination at the
 * Language route whose content builds a navigation callback from the NavController and renders
 * LanguageRoute. LanguageRoute collects the view model's state and passes it, the view model's
 * events, and the view model itself as action handler to LanguageScreen.
 */
package app.ui.language

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.language.LanguageViewModel
import app.language.LanguageScreen
import app.ui.navigation.AppDestination
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import app.ui.navigation.rememberOnNavAction

@Composable
fun LanguageRoute(
  onNavAction: (NavComponent) -> Unit,
  viewModel: LanguageViewModel = hiltViewModel(),
) {
  // Collection pauses while the lifecycle is below STARTED.
  val state by viewModel.state.collectAsStateWithLifecycle()

  LanguageScreen(
    languageUiState = state,
    languageUiEffect = viewModel.events,
    languageUiAction = viewModel,
    onNavAction = onNavAction,
  )
}

/**
 * [onIntroCompleted] is given inside the intro graph, whose host has no "main" route: there a
 * request for the main graph leaves the intro graph instead.
 */
fun NavGraphBuilder.languageRoute(navController: NavController, onIntroCompleted: (() -> Unit)? = null) {
  composable(
    route = NavTarget.Language.getRoute(),
  ) {
    val onNavAction = rememberOnNavAction(
      navController = navController,
    )
    // MainDestination invokes onIntroCompleted when it is given; every other request, and
    // MainDestination without onIntroCompleted, goes to the NavController-based callback.
    LanguageRoute(
      onNavAction = {
        if (it == AppDestination.MainDestination && onIntroCompleted != null) onIntroCompleted() else onNavAction(it)
      },
    )
  }
}
