/*
 * Base for navigation targets, exposing the route string read-only through getRoute.
 */
package app.ui.navigation

sealed class NavComponent(private val route: String) {
    fun getRoute() = route
}
