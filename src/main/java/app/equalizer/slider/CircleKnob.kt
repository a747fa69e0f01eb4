/*
 * Draws a rotary knob that maps a value in valueRange onto a 270 degree dial starting at 135
 * degrees, measured clockwise in screen coordinates, and lets the user turn it by dragging around
 * its centre. Composition converts the value into an angle held in state, and the drag callbacks
 * turn pointer angles into deltas, report the new value through onValueChange and store the new
 * angle. Drawing stacks a track arc and a progress arc, two images and an indicator dot, all sized
 * from the knob's pixel size. The private helpers convert between values, angles and pointer
 * positions.
 */
package app.equalizer.slider

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.LocalAppColors
import com.belvotro.equalizer.free.R
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun CircleKnob(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 120.dp,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    enabled: Boolean = true,
    onValueChangeFinished: (() -> Unit)? = null
) {
    // One state for the knob's life, which the gesture below keeps reading. A new value from the
    // caller replaces the angle set locally during a drag.
    var knobAngle by remember {
        mutableFloatStateOf(valueToAngle(value, valueRange))
    }
    remember(value) { knobAngle = valueToAngle(value, valueRange) }
    // Angle of the pointer at the last drag event, or -1 when no drag is running; calculateAngle
    // never returns a negative angle, so -1 cannot collide with a real reading.
    var previousAngle by remember { mutableFloatStateOf(-1f) }

    val density = LocalDensity.current

    // Touches closer than this to the centre are ignored, because there a tiny move swings the
    // atan2 angle wildly.
    val touchToleranceRadius = with(density) { 8.dp.toPx() }

    // Ring, image insets and indicator geometry in pixels.
    val sizePx = with(density) { size.toPx() }
    // Each image is drawn this much smaller than the knob, the track image by 12 percent of the
    // size and the icon by 21 percent, which leaves the arcs visible around them.
    val backgroundTrackOffset = sizePx * 0.12f
    val iconSizeOffset        = sizePx * 0.21f
    val indicatorDotDistance  = sizePx / 2.8f - backgroundTrackOffset - 1.75f
    val indicatorDotRadius    = (sizePx * 0.022f).coerceAtLeast(2f)
    val arcStrokeWidth        = 3.5f
    // Pulls the arc in by half the 3.5 px stroke plus 2.8 px so the stroke stays inside the
    // canvas, e.g. 300 px gives 150 - 4.55 = 145.45 px.
    val arcRadius             = sizePx / 2 - 2.8f - 1.75f

    // Fraction of the range reached, times 270 degrees, e.g. 0.25 on 0..1 gives a 67.5 degree
    // progress arc.
    val progressSweep = ((angleToValue(knobAngle, valueRange) - valueRange.start) /
            (valueRange.endInclusive - valueRange.start)).coerceIn(0f, 1f) * 270f

    val appColors = LocalAppColors.current
    val leadColor = if (enabled) appColors.accentColor else appColors.disabledColor
    // The dot sits indicatorDotDistance px from the centre, e.g. 300 px gives 107.14 - 36 - 1.75
    // = 69.39 px. Screen y points down, so 135 degrees is lower left.
    val indicatorDotCenterX = (sizePx / 2 + cos(Math.toRadians(knobAngle.toDouble())) * indicatorDotDistance).toFloat()
    val indicatorDotCenterY = (sizePx / 2 + sin(Math.toRadians(knobAngle.toDouble())) * indicatorDotDistance).toFloat()

    Box(
        modifier = modifier
            .size(size)
            .pointerInput(enabled) {
                // pointerInput restarts this block when enabled changes, so a disabled knob has no
                // drag detector at all.
                if (enabled) {
                    detectDragGestures(
                        onDragStart = { tapPosition ->
                            val canvasCenterOffset = Offset(this.size.width / 2f, this.size.height / 2f)
                            previousAngle = calculateAngle(canvasCenterOffset, tapPosition)
                        },
                        onDragEnd = {
                            onValueChangeFinished?.invoke()
                            previousAngle = -1f
                        },
                        onDrag = { change, _ ->
                            change.consume()
                            val canvasCenterOffset = Offset(this.size.width / 2f, this.size.height / 2f)
                            val dragPosition = change.position

                            val distanceFromCenter = (dragPosition - canvasCenterOffset).getDistance()
                            if (distanceFromCenter > touchToleranceRadius) {
                                val currentAngle = calculateAngle(canvasCenterOffset, dragPosition)

                                if (previousAngle >= 0) {
                                    // Wraps the delta into -180..180 so crossing the 0/360
                                    // boundary is a small step, e.g. 350 to 10 gives -340,
                                    // corrected to +20.
                                    var angleDelta = currentAngle - previousAngle
                                    if (angleDelta > 180f) angleDelta -= 360f
                                    if (angleDelta < -180f) angleDelta += 360f

                                    // Adds angleDelta / 270 of the range, e.g. a 27 degree drag
                                    // adds 0.1 on the default 0..1 range.
                                    val newValue = (angleToValue(knobAngle, valueRange) +
                                            angleDelta / 270f * (valueRange.endInclusive - valueRange.start))
                                        .coerceIn(valueRange.start, valueRange.endInclusive)

                                    // The caller hears the new value first; knobAngle is then set
                                    // directly so the dial follows the drag without waiting for a
                                    // new value to come back.
                                    onValueChange(newValue)

                                    knobAngle = valueToAngle(newValue, valueRange)
                                }
                                previousAngle = currentAngle
                            }
                        }
                    )
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // Children stack in order: arcs at the bottom, then the track and icon images, then the
        // dot on top.
        Canvas(modifier = Modifier.size(size)) {
            drawKnobArcs(
                colors = appColors,
                radius = arcRadius,
                strokeWidth = arcStrokeWidth,
                enabled = enabled,
                startAngle = 45f,
                sweepAngle = progressSweep,
            )
        }
        Image(
            painter = painterResource(id = R.drawable.bg_circle_knob_track),
            contentDescription = null,
            modifier = Modifier.size(size - with(density) { backgroundTrackOffset.toDp() })
        )
        Image(
            painter = painterResource(id = R.drawable.ic_circle_knob),
            contentDescription = null,
            modifier = Modifier.size(size - with(density) { iconSizeOffset.toDp() }),
        )
        Canvas(modifier = Modifier.size(size)) {
            drawIndicator(
                x = indicatorDotCenterX,
                y = indicatorDotCenterY,
                color = leadColor,
                radius = indicatorDotRadius,
            )
        }
    }
}

private fun DrawScope.drawIndicator(
    x: Float,
    y: Float,
    color: Color,
    radius: Float
) {
    drawCircle(
        color = color,
        radius = radius,
        center = Offset(x, y)
    )
}

/**
 * Draws the full 270 degree track and, over it, the progress arc with the same geometry, both at
 * 30 percent alpha when disabled.
 */
private fun DrawScope.drawKnobArcs(
    colors: AppColors,
    radius: Float,
    strokeWidth: Float,
    enabled: Boolean,
    startAngle: Float,
    sweepAngle: Float
) {
    val centerOffset = center
    val canvasHalf = size.width / 2f
    val trackColor = colors.trackColor
    val borderColor = colors.edgeColor

    val arcSize = Size(radius * 2, radius * 2)
    // Uses the width's half for both axes, which relies on the square canvas the caller supplies.
    val topLeftOffset = Offset(canvasHalf - radius, canvasHalf - radius)
    val alpha = if (enabled) 1f else 0.3f

    withTransform({
        // Rotating by 90 degrees turns the start angle of 45 into 135 on screen, the same start
        // valueToAngle uses.
        rotate(90f, centerOffset)
    }) {
        drawArc(
            color = trackColor,
            startAngle = startAngle,
            sweepAngle = 270f,
            useCenter = false,
            topLeft = topLeftOffset,
            size = arcSize,
            alpha = alpha,
            style = Stroke(width = strokeWidth)
        )

        // The gradient runs edge colour, accent colour, edge colour around the full circle; the
        // arc shows only the part its sweep covers.
        drawArc(
            brush = Brush.sweepGradient(
                0.0f to borderColor,
                0.5f to colors.accentColor,
                1.0f to borderColor
            ),
            startAngle = startAngle,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = topLeftOffset,
            size = arcSize,
            alpha = alpha,
            style = Stroke(width = strokeWidth)
        )
    }
}

// The dial covers 270 degrees starting at 135 degrees.
private fun angleToValue(angle: Float, range: ClosedFloatingPointRange<Float>): Float {
    // Angles under 135 get 360 added so readings past the right of the circle continue the dial,
    // e.g. 30 becomes 390, progress 255 / 270 = 0.944. Angles in the bottom gap become 405 or more
    // and clamp to the end.
    val normalizedAngle = if (angle < 135) angle + 360 else angle
    val clampedAngle = normalizedAngle.coerceIn(135f, 405f)
    val progress = (clampedAngle - 135f) / 270f
    return range.start + progress * (range.endInclusive - range.start)
}

private fun calculateAngle(center: Offset, point: Offset): Float {
    val angle = Math.toDegrees(atan2(
        (point.y - center.y).toDouble(),
        (point.x - center.x).toDouble()
    )).toFloat()
    // atan2 gives -180..180 degrees; adding 360 to negatives moves every result into 0..360, which
    // the -1 sentinel relies on.
    return if (angle < 0) angle + 360 else angle
}

private fun valueToAngle(value: Float, range: ClosedFloatingPointRange<Float>): Float {
    val normalizedValue = (value - range.start) / (range.endInclusive - range.start)
    // The start of the range maps to 135 degrees and the end to 405, past a full turn, e.g. the
    // midpoint gives 270, straight up on screen.
    return 135f + normalizedValue * 270f
}
