/*
 * Draws indicator items and the selection marker as filled circles. One Paint and one RectF are
 * reused across every call, so each draw overwrites the colour and bounds left by the previous
 * one.
 */
package indicator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import zh.c_2
import zh.e_2

class CircleDrawer(private val params: e_2) : ItemDrawer {

    private val fillPaint = Paint()
    private val rect = RectF()

    override fun drawItem(canvas: Canvas, cx: Float, cy: Float, itemSize: c_2, color: Int, strokeWidth: Float, strokeColor: Int) {
        // The cast throws ClassCastException unless the caller passes the c_2.a_2 variant;
        // createDrawer builds this drawer only for the d_2.a_2 style.
        val circleSize = itemSize as c_2.a_2

        fillPaint.color = color
        rect.left = cx - circleSize.d()
        rect.top = cy - circleSize.d()
        rect.right = cx + circleSize.d()
        rect.bottom = cy + circleSize.d()

        canvas.drawCircle(rect.centerX(), rect.centerY(), circleSize.d(), fillPaint)
    }

    override fun drawSelection(canvas: Canvas, rect: RectF) {
        fillPaint.color = params.a().c()
        // The diameter comes from the rect's width alone, so a non-square rect gets a circle
        // fitted to its width.
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, fillPaint)
    }
}
