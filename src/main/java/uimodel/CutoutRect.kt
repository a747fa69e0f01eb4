/*
 * Computes a padded highlight rectangle, in root coordinates, around a laid-out element. toRect
 * reads the element's position and size only when it is called, so the result follows the latest
 * layout. A detached element gives null instead of a rectangle. Each side's padding is converted
 * from dp to pixels with the density passed in.
 */
package uimodel

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.layout.positionInRoot

data class CutoutRect(
    private val layoutCoordinates: LayoutCoordinates,
    val cornerRadius: Dp = Dp(12f),
    private val paddingStart: Dp = DEFAULT_PADDING,
    private val paddingTop: Dp = DEFAULT_PADDING,
    private val paddingEnd: Dp = DEFAULT_PADDING,
    private val paddingBottom: Dp = DEFAULT_PADDING,
) {
    // Same padding on all four sides
    constructor(
        layoutCoordinates: LayoutCoordinates,
        cornerRadius: Dp = Dp(12f),
        padding: Dp = DEFAULT_PADDING,
    ) : this(layoutCoordinates, cornerRadius, padding, padding, padding, padding)

    companion object {
        private val DEFAULT_PADDING = Dp(16f)
        const val DEFAULT_OFFSET = 8
    }

    /**
     * For example, an element at (100, 200) sized 50x40, with 16dp padding at density 2 (32px),
     * gives left 68, top 168, right 182, bottom 272.
     */
    fun toRect(density: Density): Rect? {
        if (!layoutCoordinates.isAttached) return null
        val tipPosition = layoutCoordinates.positionInRoot()
        return Rect(
            left = tipPosition.x - density.run { paddingStart.toPx() },
            top = tipPosition.y - density.run { paddingTop.toPx() },
            right = tipPosition.x + layoutCoordinates.size.width + density.run { paddingEnd.toPx() },
            bottom = tipPosition.y + layoutCoordinates.size.height + density.run { paddingBottom.toPx() },
        )
    }

}
