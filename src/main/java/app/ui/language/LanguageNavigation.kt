package app.ui.language

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.language.LanguageViewModel
import app.language.languageScreen
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import app.ui.navigation.rememberOnNavAction

@Composable
fun LanguageRoute(
  onNavAction: (NavComponent) -> Unit,
  viewModel: LanguageViewModel = hiltViewModel(),
) {
  // State is collected only while the lifecycle is at least started.
  val state by viewModel.state.collectAsStateWithLifecycle()

  // The view model supplies public events and also receives internal events.
  languageScreen(
    viewState = state,
    publicEventSink = viewModel.events,
    internalEventSink = viewModel,
    onNavAction = onNavAction,
  )
}

fun NavGraphBuilder.languageRoute(navController: NavController) {
  composable(
    route = NavTarget.Language.path,
  ) {
    val onNavAction = rememberOnNavAction(
      navController = navController,
    )
    LanguageRoute(
      onNavAction = onNavAction,
    )
  }
}
