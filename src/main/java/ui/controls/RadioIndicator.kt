/*
 * Draws a stateless radio mark in which ring and dot share one colour, primary when selected and
 * onSurface otherwise.
 */
package ui.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/** A radio mark: a ring, with a filled dot inside while [selected]. */
@Composable
fun RadioIndicator(selected: Boolean) {
    val color = if (selected) AppTheme.colorScheme.primary else AppTheme.colorScheme.onSurface
    Box(
        modifier = Modifier.size(20.dp).border(2.dp, color, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        if (selected) {
            // Centred in the 20dp box, the 10dp dot sits 5dp from each edge, which leaves a 3dp
            // gap inside the 2dp ring.
            Box(Modifier.size(10.dp).background(color, CircleShape))
        }
    }
}
