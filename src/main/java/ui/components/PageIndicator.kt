/*
 * Draws a row of page dots for a pager-style screen, 8dp apart, where only the dot whose index
 * equals current is stretched and coloured.
 */
package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/** One dot per page; the [current] page's dot is wider and in the accent colour. */
@Composable
fun PageIndicator(current: Int, total: Int, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // With total 3 and current 1 the widths are 8, 24 and 8dp plus two 8dp gaps, 56dp in all;
        // a total of 0 draws nothing, and a current outside 0 until total leaves every dot plain.
        repeat(total) { page ->
            val selected = page == current
            Box(
                Modifier
                    .size(width = if (selected) 24.dp else 8.dp, height = 8.dp)
                    .background(
                        if (selected) AppTheme.colors.accent else AppTheme.colors.surfaceVariant,
                        CircleShape
                    )
            )
        }
    }
}
