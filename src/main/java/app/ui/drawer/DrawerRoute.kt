/*
 * Connects the drawer screen to its Hilt view model. State is collected only while the lifecycle
 * is at least STARTED and is read on each composition. The view model's events go to the screen as
 * its effects, and the view model itself receives the screen's actions.
 */
package app.ui.drawer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import flow.base.ViewState
import drawer.DrawerScreen
import drawer.DrawerViewModel
import app.drawer.DrawerUiState
import app.ui.navigation.NavComponent

@Composable
fun DrawerRoute(
    drawerCallbacks: DrawerCallbacks,
    onNavAction: (NavComponent) -> Unit,
    viewModel: DrawerViewModel = hiltViewModel()
) {
    DrawerScreen(
        drawerCallbacks = drawerCallbacks,
        drawerUiState = currentState(viewModel.state.collectAsStateWithLifecycle()),
        drawerUiEffect = viewModel.events,
        drawerUiAction = viewModel,
        onNavAction = onNavAction,
    )
}

/**
 * Reading State.value during composition makes the screen recompose when the view model publishes
 * a new state.
 */
private fun currentState(uiState: State<ViewState<DrawerUiState>>): ViewState<DrawerUiState> {
    return uiState.value
}
