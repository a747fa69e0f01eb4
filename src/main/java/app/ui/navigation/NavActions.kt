/*
 * Turns a NavComponent into a NavController move. rememberOnNavAction hands out one remembered
 * lambda that sends app destinations and in-graph targets to separate helpers, and each helper may
 * pop back-stack entries through a NavOptionsBuilder extension before it navigates.
 */
package app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

private fun navigateToAppDestination(
    navController: NavController,
    destination: AppDestination,
    popUpToRoot: Boolean,
) {
    navController.navigate(route = destination.getRoute()) {
        navigateAndPopUpToRoot(condition = popUpToRoot)
    }
}

private fun NavOptionsBuilder.navigateAndPopUpToRoot(condition: Boolean) {
    if (condition) {
        // Popping up to id 0 inclusively clears the whole back stack, so the new destination is
        // its only entry.
        popUpTo(0) {
            inclusive = true
        }
    }
}

private fun navigateToNavTarget(
    navController: NavController,
    navTarget: NavTarget,
    popUp: Boolean,
) {
    // Back pops one level and External hands its intent to the controller's context, so popUp only
    // affects screen targets.
    when (navTarget) {
        is NavTarget.Back -> {
            navController.navigateUp()
        }

        is NavTarget.External -> {
            navController.context.startActivity(navTarget.getIntent())
        }

        else -> {
            navController.navigate(route = navTarget.getRoute()) {
                navigateWithPopUp(condition = popUp, navController = navController)
            }
        }
    }
}

private fun NavOptionsBuilder.navigateWithPopUp(
    condition: Boolean,
    navController: NavController
) {
    if (condition) {
        popUpTo(navController.graph.id) {
            inclusive = true
        }
    }
}

@Composable
fun rememberOnNavAction(navController: NavController, popUpToRoot: Boolean = false): (NavComponent) -> Unit {
    // The lambda is keyed on both arguments, so it is rebuilt when either one changes.
    // AppDestination always clears to the root, whatever popUpToRoot says; the parameter only
    // steers NavTarget moves.
    return remember(navController, popUpToRoot) {
        { navComponent: NavComponent ->
            when (navComponent) {
                is AppDestination -> navigateToAppDestination(navController, navComponent, popUpToRoot = true)

                is NavTarget -> navigateToNavTarget(navController, navComponent, popUpToRoot)
            }
        }
    }
}
