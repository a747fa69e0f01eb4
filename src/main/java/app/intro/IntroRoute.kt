/*
 * Registers the intro destination in a navigation graph and binds IntroScreen to its Hilt-provided
 * view model: state is collected lifecycle-aware, while the event stream and the view model
 * itself, as action handler, pass through unchanged.
 */
package app.intro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import app.ui.navigation.rememberOnNavAction
import ui.intro.IntroScreen
import ui.intro.IntroViewModel

@Composable
fun IntroRoute(
    onNavAction: (NavComponent) -> Unit,
    viewModel: IntroViewModel = hiltViewModel(),
    onIntroCompleted: () -> Unit
) {
    // Collection pauses below the STARTED lifecycle state, so state updates only reach the screen
    // while it is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    IntroScreen(
        introUiState = state,
        introUiEffect = viewModel.events,
        introUiAction = viewModel,
        onNavAction = onNavAction,
        onNavigateToMain = onIntroCompleted,
    )
}

fun NavGraphBuilder.introRoute(navController: NavController, onIntroCompleted: () -> Unit) {
    composable(route = NavTarget.Intro.getRoute()) {
        IntroRoute(
            onNavAction = rememberOnNavAction(navController),
            onIntroCompleted = onIntroCompleted
        )
    }
}
