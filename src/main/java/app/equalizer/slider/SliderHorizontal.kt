package app.equalizer.slider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import kotlin.jvm.internal.Ref

/** Slider with a knob image thumb and a gradient progress track; tapping the track seeks to that position. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SliderHorizontal(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    enabled: Boolean = false,
    sliderPadding: Dp = 8.dp,
    onValueChangeFinished: (() -> Unit)? = null,
) {
    // Shared width holder, kept across compositions: onSizeChanged writes the measured track width
    // in pixels and the tap handler reads it. It stays 0 until the track is measured, and taps are
    // ignored while it is 0.
    val trackWidthPx = remember { Ref.IntRef() }
    // The thumb and filled track are drawn by custom composables, so their stock colors are left
    // Unspecified. The unfilled part stays transparent.
    val sliderColors =
        SliderDefaults.colors(
            thumbColor = Color.Unspecified,
            activeTrackColor = Color.Unspecified,
            inactiveTrackColor = Color.Transparent,
        )
    // The track stacks a transparent full-width tap layer with a gradient bar sized to the value's
    // share of the range. For example, value 1 in 0..4 fills 0.25 of the width.
    // The value the slider last reported; composition resets it to the caller's value.
    val lastValue = Ref.FloatRef().apply { element = value }
    Slider(
        value = value,
        onValueChange = { lastValue.element = it; onValueChange(it) },
        modifier = modifier.fillMaxWidth().height(48.dp),
        onValueChangeFinished = {
            if (enabled) {
                // When enabled, the last reported value is sent again before the caller's finish
                // callback runs.
                onValueChange(lastValue.element)
            }
            onValueChangeFinished?.invoke()
        },
        colors = sliderColors,
        thumb = SliderHorizontalSingletons.thumbLambda,
        track = { sliderState ->
            val fraction =
                ((sliderState.value - valueRange.start) /
                        (valueRange.endInclusive - valueRange.start))
            Spacer(Modifier.fillMaxWidth().height(sliderPadding).background(Color.Transparent).onSizeChanged {
                // Pixel width is needed to turn a tap's x offset into a fraction of the range.
                trackWidthPx.element = it.width
            }.pointerInput(enabled, valueRange, onValueChange, onValueChangeFinished) {
                // Taps are handled by a separate handler so tapping the track seeks without
                // dragging the thumb. It restarts with the caller's latest flag, range and callbacks.
                SliderTapHandler(
                    enabled = enabled,
                    trackWidthPx = trackWidthPx,
                    valueRange = valueRange,
                    onValueChange = onValueChange,
                    onValueChangeFinished = onValueChangeFinished
                ).invoke(this)
            })
            Spacer(
                Modifier.fillMaxWidth(fraction).height(sliderPadding).background(
                    brush = Brush.horizontalGradient(listOf(AppTheme.colors.primary, AppTheme.colors.surfaceVariant))
                )
            )
        },
        steps = steps,
        valueRange = valueRange,
    )
}
