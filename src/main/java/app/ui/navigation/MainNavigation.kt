/*
 * Builds the three navigation hosts, for splash, intro and main, each with its own controller
 * unless one is passed. The intro and main hosts nest their screens in a graph routed by an
 * AppDestination and started at a NavTarget, so a route to the graph opens its start screen. The
 * main host also installs a destination listener that can ask for a review.
 */
package app.ui.navigation

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navigation
import app.intro.introRoute
import ui.flow.main.mainRoute
import app.valrevik.ValreVik
import presets.presetsRoute
import app.splash.splashRoute
import app.ui.language.languageRoute
import settings.settingsRoute

@Composable
fun introNavGraph(
    navController: NavHostController = rememberNavController(),
    onIntroCompleted: () -> Unit,
) {
    NavHost(
        navController = navController,
        startDestination = AppDestination.IntroDestination.getRoute()
    ) {
        // The nested graph's route is the host's start destination, so the host opens on the
        // graph, which in turn opens on Language.
        navigation(
            startDestination = NavTarget.Language.getRoute(),
            route = AppDestination.IntroDestination.getRoute()
        ) {
            // Both intro screens receive the completion callback; the main graph registers
            // languageRoute without it.
            languageRoute(navController, onIntroCompleted)
            introRoute(navController, onIntroCompleted)
        }
    }
}

@Composable
fun mainNavGraph(
    navController: NavHostController = rememberNavController()
) {
    // Uses the same controller as the NavHost below, so the listener sees this host's navigation.
    setUpInterstitialListener(navController)

    NavHost(
        navController = navController,
        startDestination = AppDestination.MainDestination.getRoute()
    ) {
        navigation(
            startDestination = NavTarget.Main.getRoute(),
            route = AppDestination.MainDestination.getRoute()
        ) {
            mainRoute(navController)
            presetsRoute(navController)
            settingsRoute(navController)
            languageRoute(navController)
        }
    }
}

@Composable
fun setUpInterstitialListener(navController: NavHostController) {
    // The effect is keyed on the controller, so a new controller gets a fresh listener and the old
    // one is removed.
    DisposableEffect(navController) {
        val listener = NavController.OnDestinationChangedListener { _, _, _ ->
            val session = Session
            // Runs on every destination change, so non-premium users may get a review request
            // after any navigation.
            if (!session.isPremium()) {
                // If the context is not an Activity, no review is requested.
                val activity = navController.context as? Activity
                activity?.let { ValreVik.requestReview(it) }
            }
        }
        navController.addOnDestinationChangedListener(listener)
        // Returned as the effect's result; Compose disposes it when the controller changes or when
        // this composable leaves composition.
        ListenerDisposable(navController, listener)
    }
}

@Composable
fun splashNavGraph(
    navController: NavHostController = rememberNavController(),
    onSplashCompleted: () -> Unit,
) {
    NavHost(
        navController = navController,
        startDestination = NavTarget.Splash.getRoute()
    ) {
        // The splash screen is this host's only destination, with no nested graph.
        splashRoute(navController, onSplashCompleted)
    }
}
