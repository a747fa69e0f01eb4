/*
 * Draws indicator items and the selection marker as rounded rectangles with an optional outline.
 * Fill and outline use separate reused Paint objects and share one RectF, so each call overwrites
 * the geometry and colours of the last.
 */
package indicator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import kotlin.math.ceil
import zh.c_2
import zh.d_2
import zh.e_2

class RoundedRectDrawer(private val params: e_2) : ItemDrawer {

    private val fillPaint = Paint()
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
    }
    private val rect = RectF()

    override fun drawItem(canvas: Canvas, cx: Float, cy: Float, itemSize: c_2, color: Int, strokeWidth: Float, strokeColor: Int) {
        // The cast throws ClassCastException unless itemSize is the c_2.b_2 variant.
        val shapeSize = itemSize as c_2.b_2

        fillPaint.color = color
        // Each edge is rounded up with ceil; e.g. cx 10.5 with g() 7 gives left ceil(7.0) = 7 and
        // right ceil(14.0) = 14.
        rect.left = ceil(cx - shapeSize.g() / 2f)
        rect.top = ceil(cy - shapeSize.f() / 2f)
        rect.right = ceil(cx + shapeSize.g() / 2f)
        rect.bottom = ceil(cy + shapeSize.f() / 2f)

        // Android centres a stroke on the path, so insetting by half the width keeps the outline
        // inside the computed bounds; strokeWidth 2 shrinks each side by 1.
        if (strokeWidth > 0f) {
            rect.left += strokeWidth / 2f
            rect.top += strokeWidth / 2f
            rect.right -= strokeWidth / 2f
            rect.bottom -= strokeWidth / 2f
        }

        canvas.drawRoundRect(rect, shapeSize.e(), shapeSize.e(), fillPaint)

        // The outline is drawn after the fill so it lies on top, and is skipped when either the
        // colour or the width is zero.
        if (strokeColor != 0 && strokeWidth != 0f) {
            strokePaint.color = strokeColor
            strokePaint.strokeWidth = strokeWidth
            canvas.drawRoundRect(rect, shapeSize.e(), shapeSize.e(), strokePaint)
        }
    }

    override fun drawSelection(canvas: Canvas, rect: RectF) {
        // The cast requires the b_2 variant of params.a(); unlike drawItem, the outline here is
        // drawn on the given rect without an inset.
        val selectedSize = params.a() as d_2.b_2

        val r = selectedSize.d()
        fillPaint.color = params.a().c()
        canvas.drawRoundRect(rect, r.e(), r.e(), fillPaint)

        if (selectedSize.f() != 0 && selectedSize.g() != 0f) {
            strokePaint.color = selectedSize.f()
            strokePaint.strokeWidth = selectedSize.g()
            canvas.drawRoundRect(rect, r.e(), r.e(), strokePaint)
        }
    }
}
