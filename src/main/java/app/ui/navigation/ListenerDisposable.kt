/*
 * Lets a Compose DisposableEffect detach a destination-changed listener: dispose removes it from
 * the NavHostController when the effect is disposed.
 */
package app.ui.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController
import androidx.navigation.NavHostController

class ListenerDisposable(
    private val navController: NavHostController,
    private val listener: NavController.OnDestinationChangedListener
) : DisposableEffectResult {
    override fun dispose() {
        navController.removeOnDestinationChangedListener(listener)
    }
}
