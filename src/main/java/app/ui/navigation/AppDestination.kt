/*
 * Closed set of destinations, each giving NavComponent its route and naming itself via toString.
 */
package app.ui.navigation

sealed class AppDestination(route: String) : NavComponent(route) {

    data object MainDestination : AppDestination("main") {
        override fun toString() = "Main"
    }

    data object IntroDestination : AppDestination("intro") {
        override fun toString() = "Intro"
    }
}
