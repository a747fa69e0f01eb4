/*
 * Shows a volume level as a pill-shaped toast that slides down from the top and fades in, then
 * asks to be dismissed after a delay. The ToastState overload unpacks the toast, parses its
 * message as an integer volume and forwards to the parameter overload, which owns the timer and
 * the animation. Dismissal is only reported through onDismiss, so the exit animation runs once the
 * caller sets visible to false.
 */
package app.equalizer.slider

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.belvotro.equalizer.free.R
import kotlinx.coroutines.delay
import uimodel.ToastDuration
import uimodel.ToastState

/**
 * Volume Toast - shows the current volume level as an animated toast
 */

@Composable
fun VolumeToast(
    toastState: ToastState,
    onDismiss: () -> Unit
) {
    // With no toast or no message nothing is composed at all, so no exit animation plays in that
    // case either.
    val toastNotification = toastState.toast ?: return
    val message = toastNotification.message ?: return
    // Text that is not an integer, such as "abc", becomes 0 and therefore shows the volume-off
    // text.
    val volume = message.toIntOrNull() ?: 0

    VolumeToast(
        visible = toastState.visible,
        volume = volume,
        duration = toastNotification.duration,
        onDismiss = onDismiss
    )
}

@Composable
fun VolumeToast(
    visible: Boolean,
    volume: Int,
    duration: ToastDuration? = ToastDuration.TOAST_DURATION_SHORT,
    onDismiss: () -> Unit
) {
    // Auto-dismiss the toast after the specified duration
    LaunchedEffect(visible, volume) {
        // The effect is keyed on visible and volume, so a new volume while shown cancels the
        // pending wait and starts it again; stepping from 5 to 6 keeps the toast up for a full
        // duration after the last change.
        if (visible) {
            delay(duration!!.duration)
            onDismiss()
        }
    }

    // Both offsets use the full content height, so the toast moves between just above its slot and
    // its slot while fading from full transparency.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(
            initialOffsetY = { -it },
        ) + fadeIn(initialAlpha = 0f),
        exit = slideOutVertically(
            targetOffsetY = { -it },
        ) + fadeOut(targetAlpha = 0f),
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                AppTheme.colors.primary,
                                AppTheme.colors.secondary
                            )
                        ),
                        RoundedCornerShape(40.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only a volume of exactly 0 uses the off string; every other value, negatives
                // included, is formatted into the numeric string.
                Text(
                    text = if (volume == 0)
                        stringResource(R.string.toast_volume_off)
                    else
                        stringResource(R.string.toast_volume, volume),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                    color = Color.Unspecified,
                    style = AppTheme.typography.bodyLarge
                )
            }
        }
    }
}
