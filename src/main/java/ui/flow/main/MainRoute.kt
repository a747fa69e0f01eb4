/*
 * Registers the main destination in the navigation graph and draws the main screen from the view
 * model's state, passing along its events and a navigation callback built from the nav controller.
 */
package ui.flow.main

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import app.ui.navigation.rememberOnNavAction

@Composable
fun MainRoute(
    onNavAction: (NavComponent) -> Unit,
    // View model scoped to the hosting activity
    mainViewModel: MainViewModel = hiltViewModel(LocalContext.current as ComponentActivity),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen only updates while
    // visible.
    val state by mainViewModel.state.collectAsStateWithLifecycle()
    MainScreen(
        state = state, events = mainViewModel.events, mainViewModel = mainViewModel, onNavAction = onNavAction
    )
}

fun NavGraphBuilder.mainRoute(navController: NavHostController){
    composable(NavTarget.Main.getRoute()) {
        MainRoute(onNavAction = rememberOnNavAction(navController))
    }
}
