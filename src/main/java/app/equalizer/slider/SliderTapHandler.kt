/*
 * Turns a tap on the slider track into a whole-number value: the tap's x, clamped to the measured
 * track width, becomes a fraction of the range, which is rounded, kept in range and reported
 * before the finish callback.
 */
package app.equalizer.slider

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/** Moves the slider to the tapped track position, rounded to a whole value within the range. */
internal class SliderTapHandler(
    val enabled: Boolean,
    val trackWidthPx: Ref.IntRef,
    val valueRange: ClosedFloatingPointRange<Float>,
    val onValueChange: (Float) -> Unit,
    val onValueChangeFinished: (() -> Unit)?,
) {
    /**
     * Suspends while listening for taps until the pointer input restarts; when disabled it returns
     * at once.
     */
    suspend fun invoke(scope: PointerInputScope) {
        if (!enabled) return
        scope.detectTapGestures(onTap = { offset ->
            if (trackWidthPx.element > 0) {
                // For example, a tap at x 150 on a 200 px track over 0..4 gives 0.75 and value
                // 3.0.
                val fraction = offset.x.coerceIn(0f, trackWidthPx.element.toFloat()) / trackWidthPx.element
                onValueChange(
                    (valueRange.start + fraction * (valueRange.endInclusive - valueRange.start))
                        .roundToInt().toFloat().coerceIn(valueRange)
                )
                onValueChangeFinished?.invoke()
            }
        })
    }
}
