/*
 * Draws one animated level bar, 24 × 124 dp, whose height follows factor. Factor is scaled to 124
 * dp and capped there, then eased by a spring animation. During the draw phase the bar is filled
 * with a four-colour vertical gradient inside an offscreen layer. It is then cut to shape by a
 * mask bitmap using DstIn, and a mesh image child is drawn over it.
 */
package app.equalizer.slider

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.belvotro.equalizer.free.R

@Composable
fun Visualizer(factor: Float, modifier: Modifier = Modifier) {
  // The box height in dp, used both for the size and as the full-scale bar height.
  val contentHeight = 124
  // A factor of 0.5 targets 62 dp, and anything above 1 is capped at 124 dp. Negative factors are
  // not clamped here; the drawing clamps them to zero instead.
  val musicBarHeight by
    animateDpAsState(
      targetValue = (factor * contentHeight).dp.coerceAtMost(contentHeight.dp),
      animationSpec = spring(dampingRatio = 0.8f, stiffness = 250f),
      label = "musicBarHeight",
    )
  val maskImage = ImageBitmap.imageResource(R.drawable.img_mask)
  val brush =
    Brush.verticalGradient(
      listOf(
        Color(0xFF4DA160),
        Color(0xFF269EA0),
        Color(0xFF049CD8),
        Color(0xFF687BEF),
      )
    )
  Box(
    modifier =
      modifier
        .height(contentHeight.dp)
        .width(24.dp)
        .drawWithCache {
          onDrawBehind {
            // The offscreen layer keeps the DstIn mask confined to the bar's pixels. Without it,
            // the mask would also erase whatever lies behind this composable.
            drawContext.canvas.saveLayer(Rect(0f, 0f, size.width, size.height), Paint())
            // The bar is lifted 4 px off the bottom. At density 2, a 62 dp bar in a 248 px box
            // starts at y = 248 − 124 − 4 = 120 px.
            val barTop = (size.height - musicBarHeight.toPx() - 4).coerceAtLeast(0f)
            // The rect is 3 px shorter than the bar and 1 px narrower than the box. Its height is
            // clamped at zero for small or negative values.
            drawRect(
              brush = brush,
              topLeft = Offset(0f, barTop),
              size = Size(size.width - 1f, (musicBarHeight.toPx() - 3).coerceAtLeast(0f)),
            )
            // The mask image is blended over the bar inside the layer to cut it into shape
            val canvas = drawContext.canvas
            val maskPaint =
              Paint().apply {
                // DstIn keeps the bar only where the mask is opaque, scaled by the mask's alpha.
                blendMode = BlendMode.DstIn
                isAntiAlias = true
              }
            val origin = IntOffset(0, 0)
            // The whole mask bitmap is stretched over the box, 3 px short of its bottom edge.
            canvas.drawImageRect(
              image = maskImage,
              srcOffset = origin,
              srcSize = IntSize(maskImage.width, maskImage.height),
              dstOffset = origin,
              dstSize = IntSize(size.width.toInt(), size.height.toInt() - 3),
              paint = maskPaint,
            )
            // This composites the masked layer. The Image child draws afterwards, on top, because
            // this drawing is done behind the content.
            drawContext.canvas.restore()
          }
        },
  ) {
    Image(
      painter = painterResource(R.drawable.img_visualizer_mesh),
      contentDescription = null,
      modifier = Modifier.matchParentSize(),
    )
  }
}
