/*
 * Adds the splash destination to a navigation graph and renders it. The graph entry calls
 * SplashRoute with a nav-action callback built from the NavController; SplashRoute reads state
 * from a Hilt-provided view model and hands that state, its event stream and the completion
 * callback to SplashScreen.
 */
package app.splash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.splash.ui.SplashScreen
import app.splash.ui.SplashViewModel
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import app.ui.navigation.rememberOnNavAction

@Composable
fun SplashRoute(
    onNavAction: (NavComponent) -> Unit,
    viewModel: SplashViewModel = hiltViewModel(),
    onSplashCompleted: () -> Unit,
) {

    // Lifecycle-aware collection pauses updates while the screen is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    SplashScreen(
        state = state,
        effects = viewModel.events,
        action = viewModel,
        onNavAction = onNavAction,
        onAnimationEnd = onSplashCompleted
    )
}

fun NavGraphBuilder.splashRoute(
    navController: NavController,
    onSplashCompleted: () -> Unit,
) {
    composable(route = NavTarget.Splash.getRoute()) {
        SplashRoute(
            onNavAction = rememberOnNavAction(navController),
            onSplashCompleted = onSplashCompleted
        )
    }
}
