/*
 * Chooses what to draw for a ViewState. Loading shows the loading slot. Error passes the message,
 * the description and the optional retry callback to the error slot. Success passes the loaded
 * value to onSuccess. Both slots have defaults, so callers can pass only the state and onSuccess.
 */
package app.welbevio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import flow.base.ViewState

@Composable
fun <T : Any> ResolvedState(
    uiState: ViewState<T>,
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
    loadingContent: @Composable () -> Unit = ResolvedStateSingletons.loadingLambda,
    errorContent: @Composable (String, String, (() -> Unit)?) -> Unit = ResolvedStateSingletons.errorLambda,
    onSuccess: @Composable (T) -> Unit,
) {
    Box(
        modifier = modifier
    ) {
        // The inner box fills the outer one and centres whichever slot is drawn; the caller's
        // modifier applies only to the outer box.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            when (uiState) {
                is ViewState.Loading -> loadingContent()
                is ViewState.Success -> onSuccess(uiState.value)
                is ViewState.Error -> errorContent(uiState.errorMessage, uiState.description, onRetry)
            }
        }
    }
}
