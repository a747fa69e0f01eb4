package app.ui.navigation

import android.content.Intent

/**
 * Screens inside a graph, plus the moves that are not a screen (Back, External). Routes differ
 * from the graph routes "main" and "intro", since a graph's start destination may not share its
 * route.
 */
sealed class NavTarget(route: String) : NavComponent(route) {
    data object Splash : NavTarget("splash")
    data object Language : NavTarget("language")
    data object Intro : NavTarget(INTRO_ROUTE)
    data object Main : NavTarget("main_screen")
    data object Presets : NavTarget("presets")
    data object Settings : NavTarget("settings")
    data object Back : NavTarget("back")

    /** The step after the intro-mode language screen: the intro pages. */
    data object Next : NavTarget(INTRO_ROUTE)

    class External(private val intent: Intent) : NavTarget("external") {
        fun getIntent(): Intent = intent
    }
}

private const val INTRO_ROUTE = "intro_pages"
