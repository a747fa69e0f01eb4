/*
 * Renders a single transient toast from a ToastState and runs its auto-dismiss timer. A
 * LaunchedEffect waits the toast's duration and then calls onDismiss; hiding is left to the
 * caller, who receives onDismiss and supplies a new state, as MainScreen does by resetting to
 * ToastState(). Text, background, icon and Undo button are each chosen from optional fields of the
 * toast.
 */
package ui.toast

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.belvotro.equalizer.free.R
import kotlinx.coroutines.delay
import uimodel.ToastState

/**
 * Shows the toast of [toastState] (icon, text, and Undo when it has an action) and calls
 * [onDismiss] after its duration or after Undo.
 */
@Composable
fun ToastView(toastState: ToastState, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    val toast = toastState.toast
    // Keyed on toastState, so a new state cancels the pending delay and starts over; when the
    // caller replaces the state in onDismiss, the effect restarts with visible false and does not
    // wait at all.
    LaunchedEffect(toastState) {
        if (toastState.visible && toast != null) {
            delay(toast.duration.duration)
            onDismiss()
        }
    }
    AnimatedVisibility(visible = toastState.visible && toast != null, enter = fadeIn(), exit = fadeOut()) {
        // AnimatedVisibility keeps composing its content while fading out; the early return covers
        // a null toast then and lets toast be used as non-null below.
        if (toast == null) return@AnimatedVisibility
        // A direct message wins over messageRes, and with neither the text is empty.
        val text = toast.message ?: toast.messageRes?.let { stringResource(it) }.orEmpty()
        // A backgroundRes image replaces the default rounded gradient entirely.
        val background = toast.backgroundRes
            ?.let { Modifier.paint(painterResource(it)) }
            ?: Modifier.background(
                Brush.horizontalGradient(listOf(AppTheme.colors.surfaceTop, AppTheme.colors.surfaceBottom)),
                RoundedCornerShape(16.dp)
            )
        Box(modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
            // Padding follows then(background), so the fill covers the padded area and the content
            // is inset inside it.
            Row(
                modifier = Modifier.fillMaxWidth().then(background).padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                toast.iconRes?.let {
                    Image(painter = painterResource(it), contentDescription = null, modifier = Modifier.size(24.dp))
                }
                Text(
                    text = text,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.onSurface,
                    style = AppTheme.typography.bodyMedium
                )
                // Undo runs the action first and then dismisses at once, without waiting for the
                // timer.
                toast.action?.let { action ->
                    TextButton(onClick = {
                        action()
                        onDismiss()
                    }) {
                        Text(
                            text = stringResource(R.string.toast_undo),
                            color = AppTheme.colors.accent,
                            style = AppTheme.typography.button
                        )
                    }
                }
            }
        }
    }
}
