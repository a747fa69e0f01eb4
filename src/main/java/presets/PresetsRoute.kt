/*
 * Registers the presets screen in navigation. The route gets its view model from Hilt, turns the
 * state stream into Compose state and passes that state, the events and the view model to
 * PresetsScreen.
 */
package presets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import app.ui.navigation.rememberOnNavAction
import flow.base.ViewState

@Composable
fun PresetsRoute(
    onNavAction: (NavComponent) -> Unit,
    viewModel: PresetsViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen keeps the last value
    // it received.
    val uiState = viewModel.state.collectAsStateWithLifecycle().currentState()
    val events = viewModel.events

    PresetsScreen(
        state = uiState,
        events = events,
        viewModel = viewModel,
        onNavAction = onNavAction,
    )
}

private fun State<ViewState<PresetsUiState>>.currentState(): ViewState<PresetsUiState> {
    return value
}

fun NavGraphBuilder.presetsRoute(
    navController: NavHostController,
) {
    // Each visit to this destination builds a navigation callback bound to the given controller.
    composable(route = NavTarget.Presets.getRoute()) {
        PresetsRoute(onNavAction = rememberOnNavAction(navController))
    }
}
