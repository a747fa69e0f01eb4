/*
 * Wires the settings screen into Compose navigation. settingsRoute registers a destination under
 * the Settings route. SettingsRoute obtains a Hilt SettingsViewModel, collects its state with
 * lifecycle awareness, and passes that state, the view model's events and the view model itself as
 * the action handler to SettingsScreen.
 */
package settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.ui.navigation.NavTarget
import app.ui.navigation.NavComponent
import app.ui.navigation.rememberOnNavAction
import app.settings.SettingsScreen
import app.settings.SettingsViewModel

@Composable
fun SettingsRoute(
    onNavAction: (NavComponent) -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes are picked up only
    // while the screen is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()

    SettingsScreen(
        settingsUiState = state,
        settingsUiEffect = viewModel.events,
        settingsUiAction = viewModel,
        onNavAction = onNavAction
    )
}

/**
 * When called inside a NavHost builder, hiltViewModel scopes the view model to this destination's
 * back stack entry.
 */
fun NavGraphBuilder.settingsRoute(navController: NavHostController) {
    composable(NavTarget.Settings.getRoute()) {
        SettingsRoute(
            onNavAction = rememberOnNavAction(navController)
        )
    }
}
