/*
 * Compose modifiers and helpers that draw extra decoration during the draw phase (scrollbar,
 * rounded border, drop shadow, top shadow gradient), size or pad content from window insets and
 * the device configuration, collect a flow while the lifecycle is started, and report laid-out
 * coordinates of tip targets. The public scrollbar modifier picks its colours and sizes, then
 * delegates to the private column scrollbar, which reads the ScrollState inside its draw lambda.
 * Functions marked Composable read CompositionLocals, so they must be called during composition.
 * The tip modifier writes into a SnapshotStateList that the caller owns.
 */
package app.valrevik

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.theme.AppTheme
import uimodel.Tip
import kotlinx.coroutines.flow.Flow
import kotlin.math.max

/**
 * With [useThemeStyle] a thin themed scrollbar is drawn only while the content can scroll;
 * otherwise the scrollbar is drawn with the given parameters.
 */
@Composable
fun Modifier.verticalScrollBar(
    scrollState: ScrollState,
    useThemeStyle: Boolean = true,
    trackWidth: Dp = 4.dp,
    showTrack: Boolean = true,
    trackColor: Color = Color.Gray,
    thumbColor: Color = Color.Black,
    cornerRadius: Float = 4f,
    trackPadding: PaddingValues = PaddingValues(end = 4.dp)
): Modifier {
    // The themed branch only adds a bar when maxValue is above zero; at zero the content fits and
    // the no-op Modifier is chained. It fixes the width at 2dp and uses the theme text colours,
    // while showTrack and cornerRadius keep their defaults.
    return if (useThemeStyle) {
        then(
            if (scrollState.maxValue > 0) {
                Modifier.verticalColumnScrollbar(
                    scrollState = scrollState,
                    trackWidth = 2.dp,
                    thumbColor = AppTheme.colors.textTertiary,
                    trackColor = AppTheme.colors.textSecondary,
                    trackPadding = trackPadding
                )
            } else {
                Modifier
            }
        )
    } else {
        // This branch draws even when maxValue is zero; the thumb height then equals the viewport
        // height, so the thumb spans the track.
        verticalColumnScrollbar(
            scrollState = scrollState,
            trackWidth = trackWidth,
            showTrack = showTrack,
            trackColor = trackColor,
            thumbColor = thumbColor,
            cornerRadius = cornerRadius,
            trackPadding = trackPadding
        )
    }
}

/**
 * Collects the flow while the lifecycle is at least STARTED and passes every value to [onEffect].
 */
@Composable
fun <T> CollectedEffect(flow: Flow<T>, onEffect: (T) -> Unit) {
    // onEffect is not a key, so the lambda captured when the effect launched is the one called
    // until flow or lifecycle changes and restarts it.
    val lifecycle = LocalLifecycleOwner.current
    LaunchedEffect(flow, lifecycle) {
        // repeatOnLifecycle cancels the collecting block when the lifecycle drops below STARTED
        // and starts a fresh collect when it returns.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { onEffect(it) }
        }
    }
}

/**
 * Thumb size and position are the viewport's share of the total content height. For example, with
 * a 1000px viewport and maxValue 3000, the total is 4000 and the thumb is 250px tall; at scroll
 * value 1500 its offset is 375px.
 */
@Composable
private fun Modifier.verticalColumnScrollbar(
    scrollState: ScrollState,
    trackWidth: Dp = 4.dp,
    showTrack: Boolean = true,
    trackColor: Color = Color.Gray,
    thumbColor: Color = Color.Black,
    cornerRadius: Float = 4f,
    trackPadding: PaddingValues = PaddingValues(end = 4.dp)
): Modifier {
    // The layout direction is read here, in composition, because calculateEndPadding needs it to
    // resolve the end padding to a physical side.
    val layoutDirection = LocalLayoutDirection.current

    return drawWithContent {
        // Content is drawn first so that the track and thumb paint on top of it.
        drawContent()

        val viewportHeight = this.size.height

        // maxValue is the scroll range, so adding the viewport height gives the full content
        // height in pixels.
        val totalScrollHeight = scrollState.maxValue + viewportHeight
        val scrollValue = scrollState.value

        val thumbHeight = viewportHeight / totalScrollHeight * viewportHeight
        // scrollValue is an Int, but totalScrollHeight is a Float, so the division is done in
        // floating point rather than truncated.
        val thumbOffset = scrollValue / totalScrollHeight * viewportHeight

        // draw scrollbar track
        if (showTrack) {
            // The x position uses the end padding from the physical right, so with the default 4dp
            // end padding and 4dp width the bar fills the last 4dp in either direction.
            drawRoundRect(
                color = trackColor,
                topLeft = Offset(
                    x = size.width - trackPadding.calculateEndPadding(layoutDirection).toPx(),
                    y = trackPadding.calculateTopPadding().toPx()
                ),
                size = Size(
                    width = trackWidth.toPx(),
                    height = viewportHeight - trackPadding.calculateBottomPadding().toPx() -
                            trackPadding.calculateTopPadding().toPx()
                ),
                cornerRadius = CornerRadius(cornerRadius, cornerRadius)
            )
        }

        // draw scroll thumb
        drawRoundRect(
            color = thumbColor,
            topLeft = Offset(
                x = size.width - trackPadding.calculateEndPadding(layoutDirection).toPx(),
                y = thumbOffset + trackPadding.calculateTopPadding().toPx()
            ),
            size = Size(
                width = trackWidth.toPx(),
                height = thumbHeight - trackPadding.calculateBottomPadding().toPx() -
                        trackPadding.calculateTopPadding().toPx()
            ),
            cornerRadius = CornerRadius(cornerRadius, cornerRadius)
        )
    }
}

/**
 * The stroke is centred on the outline edge, so half its width falls outside the bounds. Because
 * it is drawn behind, the content covers the inner half wherever it paints.
 */
@Composable
fun Modifier.borderBehind(
    borderWidth: Dp,
    borderColor: Color,
    cornerRadius: Dp
): Modifier = drawBehind {
    // Create an outline for a rounded rectangle
    val outline = RoundedCornerShape(cornerRadius).createOutline(
        size = size,
        layoutDirection = layoutDirection,
        density = this
    )

    // Draw the stroke (border) alone
    drawOutline(
        outline = outline,
        color = borderColor,
        style = Stroke(width = borderWidth.toPx())
    )
}

/**
 * The blur is set through the framework paint because BlurMaskFilter is an Android graphics
 * filter. A zero radius leaves the paint without a filter, which gives a hard-edged shape.
 */
fun Modifier.dropShadow(
    color: Color = Color.Black,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
    shape: Shape
): Modifier = drawBehind {
    val canvas = drawContext.canvas
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()

    if (blurRadius != 0.dp) {
        frameworkPaint.maskFilter = BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
    }
    frameworkPaint.color = color.toArgb()

    val offsetXPixel = offsetX.toPx()
    val offsetYPixel = offsetY.toPx()

    val outline = shape.createOutline(
        size = size,
        layoutDirection = layoutDirection,
        density = this
    )
    val shadowPath = Path()
    shadowPath.addOutline(outline)

    // The canvas is translated before the path is drawn and translated back afterwards, so only
    // the shadow is offset. Content drawn after this block keeps its original position.
    canvas.nativeCanvas.translate(offsetXPixel, offsetYPixel)
    canvas.drawPath(shadowPath, paint)
    canvas.nativeCanvas.translate(-offsetXPixel, -offsetYPixel)
}

/**
 * Only the height in dp is checked, against 700; width and orientation are ignored.
 */
@Composable
fun isLargeScreen(): Boolean {
    val configuration = LocalConfiguration.current

    return configuration.screenHeightDp >= 700
}

@Composable
fun Modifier.minBottomSystemPadding(minBottom: Dp, includeTop: Boolean = true): Modifier {
    val paddingValues = WindowInsets.navigationBars.asPaddingValues()
    // The bottom padding is the larger of the navigation bar inset and minBottom. For example, an
    // inset of 48dp with a minimum of 16dp gives 48dp, and an inset of 0dp gives 16dp.
    val bottom = max(paddingValues.calculateBottomPadding().value, minBottom.value).dp
    val topPadding = if (includeTop) paddingValues.calculateTopPadding() else 0.dp

    return padding(
        PaddingValues(
            start = paddingValues.calculateStartPadding(LocalLayoutDirection.current),
            top = topPadding,
            end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
            bottom = bottom
        )
    )
}

@Composable
fun Modifier.responsiveWidth(
    parentFraction: Float = 0.2f,
    maxWidth: Dp = 600.dp
): Modifier {
    // Compose 1.7 has no WindowInfo.containerSize; the configuration gives the window size in dp.
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val screenHeight = configuration.screenHeightDp.dp

    return this.let {
        // maxWidth is a threshold here, not a cap: the fraction applies only when the screen is at
        // least that wide and strictly wider than tall. For example, 800x400dp uses 0.2 of the
        // parent's width, while 600x600dp and 400x800dp fill it.
        if (screenWidth >= maxWidth && screenWidth > screenHeight) {
            // fillMaxWidth takes the fraction of the incoming max width from the parent, not of
            // the screen width.
            it.fillMaxWidth(parentFraction)
        } else {
            it.fillMaxWidth()
        }
    }
}

/**
 * Mirror the view based on localized [LayoutDirection]:
 * flips the X-Axis when RTL.
 */
@Composable
fun Modifier.rtlAutoMirror(): Modifier {
    // A scaleX of -1 mirrors the drawing around the centre of the node.
    return if (LocalLayoutDirection.current == LayoutDirection.Rtl) {
        scale(
            scaleX = -1f,
            scaleY = 1f
        )
    } else {
        this
    }
}

@Composable
fun Modifier.tip(tipList: SnapshotStateList<Tip>?, onTip: (LayoutCoordinates) -> Tip): Modifier {
    // A null list returns the receiver unchanged, so no positioning callback is attached.
    // Otherwise onTip runs on every global positioning, including moves caused by scrolling.
    return tipList?.let { list ->
        onGloballyPositioned { layoutCoordinates ->
            val tip = onTip(layoutCoordinates)
            // Entries are matched by their type field. Each layout pass replaces the matching
            // entry, so the list holds one entry per tip with its latest coordinates.
            val index = list.indexOfFirst { it.type == tip.type }

            // indexOfFirst returns -1 when no entry has this type, so the tip is appended.
            if (index != -1) {
                list[index] = tip
            } else {
                list += tip
            }
        }
    } ?: this
}

/**
 * Returns a slot lambda with a BoxScope receiver that takes the caller's modifier.
 * ContentScale.Inside scales the vector down to fit but never scales it up.
 */
@Composable
fun ImageVector.toImageOutside(
    contentDescription: String? = null
): @Composable BoxScope.(Modifier) -> Unit = { modifier ->
    Image(
        imageVector = this@toImageOutside,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Inside
    )
}

fun Modifier.topShadow(
    color: Color = Color(0xFF181818),
    alpha: Float = 1f,
    height: Dp = 8.dp,
): Modifier = drawWithContent {
    // Content is drawn first so that the gradient strip overlays its top edge.
    drawContent()

    val shadowHeight = height.toPx()
    // The stops are fractions of the drawn rectangle's height, because a gradient with no start or
    // end spans the area it fills. Alpha rises from 0 near the top of the strip to the full alpha
    // value by about 57% and holds there to the bottom. With alpha 0.5, the 0.327 stop gets 0.2.
    val shadowGradientBrush = Brush.verticalGradient(
        0.0237f to color.copy(alpha = 0f),
        0.0469f to color.copy(alpha = alpha * 0.04f),
        0.0738f to color.copy(alpha = alpha * 0.1f),
        0.1597f to color.copy(alpha = alpha * 0.2f),
        0.2456f to color.copy(alpha = alpha * 0.3f),
        0.327f to color.copy(alpha = alpha * 0.4f),
        0.3951f to color.copy(alpha = alpha * 0.6f),
        0.4416f to color.copy(alpha = alpha * 0.7f),
        0.5097f to color.copy(alpha = alpha * 0.9f),
        0.5688f to color.copy(alpha = alpha * 1f),
        0.7145f to color.copy(alpha = alpha * 1f),
        0.76f to color.copy(alpha = alpha * 1f),
        0.8086f to color.copy(alpha = alpha * 1f),
        0.8611f to color.copy(alpha = alpha * 1f),
        0.9082f to color.copy(alpha = alpha * 1f),
        0.9571f to color.copy(alpha = alpha * 1f)
    )

    // Only the top strip, of height px, is painted, across the full width.
    drawRect(brush = shadowGradientBrush, size = Size(size.width, shadowHeight))
}
