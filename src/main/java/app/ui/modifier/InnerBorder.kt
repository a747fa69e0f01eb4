/*
 * Insets the stroked rectangle by half the stroke width, since a stroke is centred on its path.
 */
package app.ui.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/** A rounded border drawn over the content and wholly inside the bounds. */
fun Modifier.innerBorder(width: Dp, color: Color, cornerRadius: Dp): Modifier = drawWithContent {
    drawContent()
    val stroke = width.toPx()
    // Half the stroke is taken off so that the outer edge keeps the requested radius. For example,
    // a 2px stroke and a 12px radius give 11px, whose outer edge lies at 12px. A negative result
    // clamps to 0.
    val radius = (cornerRadius.toPx() - stroke / 2).coerceAtLeast(0f)
    drawRoundRect(
        color = color,
        topLeft = Offset(stroke / 2, stroke / 2),
        size = Size(size.width - stroke, size.height - stroke),
        cornerRadius = CornerRadius(radius, radius),
        style = Stroke(width = stroke)
    )
}
