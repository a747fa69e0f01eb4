/*
 * Draws a vertical equalizer slider by rotating a Material3 Slider a quarter turn, with two
 * decorative track images on either side of it and a custom knob image and gradient track. The
 * slider keeps its own copy of the value so the thumb follows a drag at once, and it passes every
 * change up through onValueChange. When reversed is set, it snaps the value to a whole number when
 * the drag ends and reports it once more. The thumb and track both map the current value to a 0..1
 * fraction of valueRange, and that fraction sets the knob offset and how much of the gradient
 * track is filled.
 */
package app.equalizer.slider

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.belvotro.equalizer.free.R
import kotlin.math.roundToInt
import app.theme.AppTheme

/**
 * The knob's sideways offset follows a bend: it goes from -2 dp at the range start to 8 dp at the
 * midpoint and then back to -5 dp at the end. For example, a fraction of 0.25 gives 10 × 0.5 − 2 =
 * 3 dp.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SliderVertical(
  value: Float,
  onValueChange: (Float) -> Unit,
  modifier: Modifier = Modifier,
  valueRange: ClosedFloatingPointRange<Float> = 0.0f..1.0f,
  steps: Int = 0,
  reversed: Boolean = false,
  enabled: Boolean = true,
  onValueChangeFinished: (() -> Unit)? = null,
) {
  // Keyed on value, so a new value from the caller resets the local state. Between such updates
  // the slider moves its own thumb even if the caller never passes the value back.
  var sliderValue by remember(value) { mutableFloatStateOf(value) }
  // The caller's modifier sizes this Box, and both track images and the slider are centred in it.
  Box(modifier = modifier) {
    // The left track image sits 22 dp left of centre, stretched to the full height minus
    // trackPadding at the top and bottom.
    Image(
      painter = painterResource(R.drawable.bg_track),
      contentDescription = null,
      modifier =
        Modifier
          .align(Alignment.Center)
          .offset(x = (-22).dp)
          .fillMaxHeight()
          .padding(vertical = AppTheme.dimens.trackPadding),
      contentScale = ContentScale.FillHeight,
    )
    // The right track image is the same drawable, 22 dp right of centre and mirrored by scaleX =
    // -1. It has an extra 8 dp of horizontal padding.
    Image(
      painter = painterResource(R.drawable.bg_track),
      contentDescription = null,
      modifier =
        Modifier
          .align(Alignment.Center)
          .offset(x = 22.dp)
          .fillMaxHeight()
          .graphicsLayer(scaleX = -1f)
          .padding(horizontal = 8.dp, vertical = AppTheme.dimens.trackPadding),
      contentScale = ContentScale.FillHeight,
    )
    // The modifier chain is applied outside in. The layout step swaps width and height, so
    // fillMaxWidth stretches the slider's length to the Box's available height, and graphicsLayer
    // rotates the result.
    Slider(
      value = sliderValue,
      onValueChange = {
        sliderValue = it
        onValueChange(it)
      },
      modifier =
        Modifier
          .align(Alignment.Center)
          .graphicsLayer {
            // A 270° clockwise turn about the top-left corner maps the placed point (-L, 0) to (0,
            // L). So the start of the range ends up at the bottom and the end at the top.
            rotationZ = 270.0f
            // This works only with the origin at (0, 0). With the default centre origin, the
            // rotated slider would not land inside the swapped layout box.
            transformOrigin = TransformOrigin(0f, 0f)
          }
          // Measure with swapped constraints so the rotated slider fills the height
          .layout { measurable, constraints ->
            val placeable =
              measurable.measure(
                Constraints(
                  minWidth = constraints.minHeight,
                  maxWidth = constraints.maxHeight,
                  minHeight = constraints.minWidth,
                  maxHeight = constraints.maxWidth,
                )
              )
            // The reported size is (thickness, length). The slider is placed one full length to
            // the left, so that after the rotation it exactly fills the box.
            layout(placeable.height, placeable.width) { placeable.place(-placeable.width, 0) }
          }
          .fillMaxWidth(),
      enabled = enabled,
      onValueChangeFinished = {
        if (reversed) {
          // This rounding happens only when reversed is set and the drag has ended. With the
          // default 0..1 range, a value of 0.6 becomes 1.0.
          sliderValue = sliderValue.roundToInt().toFloat()
          // The snapped value has to be reported again, because the last onValueChange during the
          // drag carried the unrounded number.
          onValueChange(sliderValue)
        }
        onValueChangeFinished?.invoke()
      },
      colors =
        SliderDefaults.colors(
          thumbColor = Color.White,
          activeTrackColor = Color.White,
          inactiveTrackColor = Color.Black,
          disabledThumbColor = Color.White,
          disabledActiveTrackColor = Color.White,
          disabledInactiveTrackColor = Color.Black,
        ),
      steps = steps,
      thumb = { sliderState ->
        val originFraction =
          (sliderState.value - valueRange.start) / (valueRange.endInclusive - valueRange.start)
        val thumbOffset =
          if (originFraction <= 0.5f) (10f * (originFraction / 0.5f)) - 2f
          else (-13f * ((originFraction - 0.5f) / 0.5f)) + 8f
        Image(
          painter =
            painterResource(
              if (enabled) R.drawable.ic_knob_vertical_slider_enabled else R.drawable.ic_knob_vertical_slider_disabled
            ),
          contentDescription = null,
          modifier =
            Modifier
              .offset(x = thumbOffset.dp)
              .size(54.dp)
              .rotate(90.0f),
          contentScale = ContentScale.Crop,
        )
      },
      track = { sliderState ->
        Box(
          modifier =
            Modifier
              .fillMaxWidth()
              .height(8.dp)
              .background(Color.Black, RoundedCornerShape(4.dp))
        )
        Box(
          modifier =
            Modifier
              .fillMaxWidth(
                (sliderState.value - valueRange.start) / (valueRange.endInclusive - valueRange.start)
              )
              .height(8.dp)
              .background(
                Brush.horizontalGradient(
                  listOf(
                    AppTheme.colors.gradientStart,
                    AppTheme.colors.gradientEnd,
                  )
                ),
                RoundedCornerShape(4.dp),
                alpha = if (enabled) 1.0f else 0.5f,
              )
        )
      },
      valueRange = valueRange,
    )
  }
}
