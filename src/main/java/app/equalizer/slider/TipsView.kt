/*
 * Dims the whole screen with a see-through black overlay, cuts a rounded hole over the current
 * tip's target, and shows a white tip card with an arrow pointing at that hole. TipsView keeps the
 * current index and the target rectangle in Compose state. A LaunchedEffect turns the current
 * tip's cutoutRect into a Rect. TipBox reports its own center and size back through
 * onBoxPositioned. Those measurements decide whether the card sits above or below the target, and
 * where the arrow goes and how it is turned. The arrow is drawn by DrawArrow only after both the
 * target and the card's measurements are known.
 */
package app.equalizer.slider

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvotro.equalizer.free.R
import java.util.Locale
import app.theme.AppTheme
import uimodel.Tip
import tips.TipType

/**
 * Shows the tip at currentIndex from the list, in list order; onNext runs after every Next tap,
 * and onClose runs from the close icon or from the last tip's button.
 */
@Composable
fun TipsView(
    tips: List<Tip>,
    onNext: () -> Unit,
    onClose: () -> Unit
) {
    // An empty list renders nothing, so every later tips[currentIndex] read has at least one
    // element.
    if (tips.isEmpty()) return

    val density = LocalDensity.current
    // The configured screen height in dp is turned into pixels so it can be compared with the
    // pixel edges of targetRect.
    val screenHeight = with(density) { LocalConfiguration.current.screenHeightDp.dp.toPx() }
    val arrowSize = 70.dp
    val arrowPadding = 20.dp

    // The index survives recomposition, starts at 0 and is only ever increased by onNextWithIndex.
    var currentIndex by remember { mutableIntStateOf(0) }
    var targetRect: Rect? by remember { mutableStateOf(null) }
    var boxCenter: Offset? by remember { mutableStateOf(null) }
    var boxSize: Size? by remember { mutableStateOf(null) }

    // This runs again whenever the list or the index changes; if toRect returns null, the previous
    // targetRect is kept rather than cleared.
    LaunchedEffect(tips, currentIndex) {
        if (currentIndex < tips.size) {
            val rect = tips[currentIndex].cutoutRect.toRect(density)
            if (rect != null) {
                targetRect = rect
            }
        }
    }

    // On the first composition targetRect is still null, so nothing is drawn; when the effect
    // assigns it, the state change triggers a recomposition that draws the overlay.
    if (targetRect == null) return

    // The tip goes above the target when there is more room above it and the box plus arrow fit there
    val showAbove = remember(targetRect, boxSize) {
        if (targetRect != null && boxSize != null) {
            val spaceAbove = targetRect!!.top
            val spaceBelow = screenHeight - targetRect!!.bottom
            val arrowSizePx = with(density) { arrowSize.toPx() }
            val paddingPx = with(density) { arrowPadding.toPx() }
            // Example at density 2 with the target's top at 1200px, its bottom at 1300px, a 2000px
            // screen and a 400px card: required is 400 + 140 + 2 × 40 = 620. Space above is 1200
            // and space below is 700, so the card goes above.
            val required = boxSize!!.height + arrowSizePx + paddingPx * 2
            spaceAbove > spaceBelow && spaceAbove >= required
        } else {
            false
        }
    }

    // The index stops at the last tip, so it never runs past the list, but onNext is still called
    // on every tap.
    val onNextWithIndex = {
        if (currentIndex < tips.size - 1) currentIndex++
        onNext()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // This layer covers the full screen, cutout included, so no tap reaches the content
        // underneath while tips are showing.
        Box(
            modifier = Modifier
                .fillMaxSize()
                // Swallow touches on the overlay
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {}
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val path = Path().apply {
                    // With even-odd filling, the rounded target rectangle lies inside the
                    // full-screen rectangle and so is left unfilled, which leaves a clear hole
                    // over the target.
                    fillType = PathFillType.EvenOdd
                    addRect(Rect(0f, 0f, size.width, size.height))
                    if (targetRect != null && currentIndex < tips.size) {
                        val radius = tips[currentIndex].cutoutRect.cornerRadius.toPx()
                        addRoundRect(
                            RoundRect(
                                rect = targetRect!!,
                                cornerRadius = CornerRadius(radius)
                            )
                        )
                    }
                }
                // Everything outside the hole is covered with black at 70% opacity.
                drawPath(path, color = Color.Black.copy(0.7f))
            }

            // All four layout branches use this one lambda; its onBoxPositioned writes boxCenter
            // and boxSize, and those values feed showAbove and the arrow placement.
            val tipContent: @Composable () -> Unit = {
                TipBox(
                    tip = tips[currentIndex].type,
                    index = currentIndex,
                    count = tips.size,
                    onNext = onNextWithIndex,
                    onClose = onClose,
                    onBoxPositioned = { offset, size ->
                        boxCenter = offset
                        boxSize = size
                    }
                )
            }

            // The 46dp side padding narrows the space the card can take, and the card is centered
            // within it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 46.dp)
            ) {
                // Hidden until the box has been measured
                val alpha = if (boxSize == null) 0f else 1f
                // On the first pass the size is unknown, so the box is centered at alpha 0 only to
                // be measured. onGloballyPositioned then fills boxSize and a recomposition
                // places it.
                if (boxSize != null) {
                    if (showAbove && targetRect != null) {
                        // Continuing the example, 1200 − 140 − 80 = 980px gives 490dp; subtracting
                        // the 200dp card leaves a 290dp spacer, so the card's bottom lands at
                        // 980px, with room for the arrow and two paddings before the target.
                        val spacerHeight = with(density) {
                            (targetRect!!.top - arrowSize.toPx() - arrowPadding.toPx() * 2).toDp()
                        }
                        Spacer(
                            modifier = Modifier.height(
                                spacerHeight - with(density) { boxSize!!.height.toDp() }
                            )
                        )
                        Column(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                            Box(modifier = Modifier.alpha(alpha)) {
                                tipContent()
                            }
                        }
                        Spacer(modifier = Modifier.weight(1f))
                    } else if (targetRect != null) {
                        // Below the target, the spacer puts the card's top at bottom + arrow + 2 ×
                        // padding, for example 1300 + 140 + 80 = 1520px.
                        Spacer(
                            modifier = Modifier.height(
                                with(density) {
                                    (targetRect!!.bottom + arrowSize.toPx() + arrowPadding.toPx() * 2).toDp()
                                }
                            )
                        )
                        Column(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                            Box(modifier = Modifier.alpha(alpha)) {
                                tipContent()
                            }
                        }
                        Spacer(modifier = Modifier.weight(1f))
                    } else {
                        // Two equal weighted spacers center the card vertically.
                        Spacer(modifier = Modifier.weight(1f))
                        Column(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                            Box(modifier = Modifier.alpha(alpha)) {
                                tipContent()
                            }
                        }
                        Spacer(modifier = Modifier.weight(1f))
                    }
                } else {
                    // This is the measuring pass: the card is centered and kept invisible until
                    // onGloballyPositioned supplies its size.
                    Spacer(modifier = Modifier.weight(1f))
                    Column(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Box(modifier = Modifier.alpha(alpha)) {
                            tipContent()
                        }
                    }
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }

        // The arrow needs the target and the card's reported center and size, so it first appears
        // on the composition after the card is measured.
        if (targetRect != null && boxCenter != null && boxSize != null) {
            val target = targetRect!!.center
            // The box edges are its center plus or minus half its height.
            val boxTop = boxCenter!!.y - boxSize!!.height / 2
            val boxBottom = boxCenter!!.y + boxSize!!.height / 2
            // The arrow sits halfway between the tip box and the target
            val arrowX = (boxCenter!!.x + target.x) / 2
            // In the earlier example the card's bottom is at 980px and the target's top at 1200px,
            // so the arrow's center sits at 1090px.
            val arrowY = if (showAbove) {
                (boxBottom + targetRect!!.top) / 2
            } else {
                (boxTop + targetRect!!.bottom) / 2
            }
            val arrowCenter = Offset(arrowX, arrowY)
            // Example: with the target straight below the arrow, dx is 0 and atan2 gives 90°, so
            // the rotation is 180° and the upward image points down; a target straight above gives
            // −90° + 90° = 0°.
            val dx = target.x - arrowCenter.x
            // The arrow image points up, so turn it by 90 degrees more than the angle to the target
            val rotation = Math.toDegrees(
                Math.atan2((target.y - arrowCenter.y).toDouble(), dx.toDouble())
            ).toFloat() + 90f
            Box(modifier = Modifier.fillMaxSize()) {
                DrawArrow(
                    modifier = Modifier
                        .width(arrowSize)
                        .height(arrowSize)
                        .offset {
                            // The offset is computed during layout, in pixels; it moves the 70dp
                            // square's top-left corner so that the square's center lands on
                            // arrowCenter.
                            IntOffset(
                                (arrowCenter.x - arrowSize.toPx() / 2).toInt(),
                                (arrowCenter.y - arrowSize.toPx() / 2).toInt()
                            )
                        },
                    color = Color.White,
                    degrees = rotation
                )
            }
        }
    }
}

/**
 * A white rounded card with a close icon, the tip text, a counter and a Next or final button; it
 * reports where it was laid out through onBoxPositioned.
 */
@Composable
private fun TipBox(
    tip: TipType,
    index: Int,
    count: Int,
    onNext: () -> Unit,
    onClose: () -> Unit,
    onBoxPositioned: (Offset, Size) -> Unit
) {
    val cornerRadius = 12.dp
    Box(
        modifier = Modifier
            .background(Color.White, RoundedCornerShape(cornerRadius))
            .clip(RoundedCornerShape(cornerRadius))
            .onGloballyPositioned { coordinates ->
                val position = coordinates.positionInRoot()
                // The size is in whole pixels; the reported center is the top-left position in
                // root coordinates plus half the width and half the height.
                val size = coordinates.size
                // Reports the center of the box and its size
                onBoxPositioned(
                    Offset(position.x + size.width / 2, position.y + size.height / 2),
                    Size(size.width.toFloat(), size.height.toFloat())
                )
            }
    ) {
        Column {
            Row(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.weight(1f))
                // A weighted spacer pushes the close icon to the right edge; it always calls
                // onClose, on any tip.
                IconButton(
                    onClick = onClose,
                    modifier = Modifier
                        .padding(top = 8.dp, end = 8.dp)
                        .size(40.dp)
                ) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }

            Text(
                text = stringResource(tip.stringRes),
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .align(Alignment.CenterHorizontally),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body.copy(fontSize = 18.sp, letterSpacing = 0.5.sp)
            )

            Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
                Text(
                    text = "${index + 1}/$count",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(16.dp),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption.copy(fontWeight = FontWeight.Bold)
                )
                Spacer(modifier = Modifier.weight(1f))

                // On the last tip the button closes the tips instead of advancing, so onNext is
                // never reached from the final card.
                val isLast = index == count - 1
                TextButton(
                    onClick = if (isLast) onClose else onNext,
                    modifier = Modifier,
                    shape = RoundedCornerShape(cornerRadius)
                ) {
                    Text(
                        text = if (isLast) {
                            // Uppercasing with Locale.ROOT keeps the result the same whatever the
                            // device locale, which avoids locale-specific case rules such as the
                            // Turkish dotted i.
                            stringResource(R.string.tips_got_it).uppercase(Locale.ROOT)
                        } else {
                            stringResource(R.string.tips_next).uppercase(Locale.ROOT)
                        },
                        color = AppTheme.colors.accent,
                        style = AppTheme.typography.button
                    )
                }
            }
        }
    }
}

/**
 * Draws the arrow image tinted with one color and turned by degrees about its center, after the
 * caller's size and offset have been applied.
 */
@Composable
private fun DrawArrow(
    modifier: Modifier = Modifier,
    color: Color,
    degrees: Float = 0f
) {
    Image(
        painter = painterResource(id = R.drawable.img_tips_arrow),
        contentDescription = null,
        modifier = modifier.rotate(degrees),
        colorFilter = ColorFilter.tint(color)
    )
}
