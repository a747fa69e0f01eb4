/*
 * Draws an animated on/off switch that reports taps through onCheckedChange and leaves the checked
 * state to the caller to hold and pass back.
 */
package ui.controls

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/**
 * An on/off switch: a gradient track with the thumb at the end while checked, a grey track with the
 * thumb at the start while not. A disabled switch is dimmed and ignores taps.
 */
@Composable
fun FancySwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The 20dp end offset fits the geometry below: a 52dp track less 4dp padding on each side
    // leaves 44dp, and a 24dp thumb then has exactly 20dp of travel.
    val thumbOffset by animateDpAsState(if (checked) 20.dp else 0.dp, label = "thumbOffset")
    val track = if (checked) {
        Brush.horizontalGradient(listOf(AppTheme.colors.selectedStart, AppTheme.colors.selectedEnd))
    } else {
        Brush.horizontalGradient(listOf(AppTheme.colors.idleStart, AppTheme.colors.idleEnd))
    }
    // toggleable sits before padding, so the whole 52 by 32dp track is the touch target; the 16dp
    // corner radius is half the 32dp height, which makes both ends fully round.
    Box(
        modifier = modifier
            .size(width = 52.dp, height = 32.dp)
            .alpha(if (enabled) 1f else 0.5f)
            .background(track, RoundedCornerShape(16.dp))
            .toggleable(value = checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(4.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The thumb's resting place comes from contentAlignment CenterStart; offset only shifts
        // where it is drawn and does not change the layout size.
        Box(
            Modifier
                .offset(x = thumbOffset)
                .size(24.dp)
                .background(AppTheme.colors.onPrimary, CircleShape)
        )
    }
}
