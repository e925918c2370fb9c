/*
 * Paints the slider in three passes: the line from its start to the knob center in one theme
 * color, the line from the knob to its end in another, then the knob last so it covers the join.
 * It only reads SliderParams and SliderBounds and creates a new Paint on each draw.
 */
package ee.britebex.android.view.slider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import ee.britebex.android.view.ViewDrawer
import ee.britebex.android.view.utils.minus
import ee.britebex.android.view.utils.plus

class SliderDrawer(private val params: SliderParams, private val bounds: SliderBounds) :
    ViewDrawer() {

    override fun draw(canvas: Canvas) {
        drawActiveLine(canvas)
        drawIdleLine(canvas)
        drawKnob(canvas)
    }

    private fun drawActiveLine(canvas: Canvas) {
        // The start point is shifted 1px right, and drawLine also insets each endpoint by half the
        // line width.
        drawLine(
            canvas,
            bounds.lineStartPoint + PointF(1F, 0F),
            bounds.knobMidPoint,
            params.theme.getColor(10)
        )
    }

    private fun drawIdleLine(canvas: Canvas) {
        drawLine(
            canvas,
            bounds.knobMidPoint,
            bounds.lineEndPoint - PointF(1F, 0F),
            params.theme.getColor(8)
        )
    }

    private fun drawKnob(canvas: Canvas) {
        val knobRect = bounds.knobBoundsWithoutBorder
        // The radius comes from the border-free rect, so the outer half of the stroke reaches
        // exactly the edge of knobBounds.
        val knobRadius = knobRect.height() / 2

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // Draw knob background
        paint.color = params.theme.getColor(17)
        paint.style = Paint.Style.FILL
        // The fill is drawn first and the stroke is then drawn over the same circle, so the border
        // stays visible on top of the background.
        canvas.drawCircle(knobRect.centerX(), knobRect.centerY(), knobRadius, paint)

        // Draw knob border
        paint.color = params.theme.getColor(8)
        paint.strokeWidth = bounds.knobBorderWidth
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(knobRect.centerX(), knobRect.centerY(), knobRadius, paint)
    }

    private fun drawLine(canvas: Canvas, start: PointF, end: PointF, strokeColor: Int) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = strokeColor
        paint.strokeWidth = bounds.lineWidth
        paint.strokeCap = Paint.Cap.ROUND

        // A round cap extends half the stroke width past each endpoint, so moving the endpoints
        // inward by that amount keeps the caps within the given span; for example, a line width of
        // 8 moves each end 4px.
        val offset = bounds.lineWidth / 2
        canvas.drawLine(start.x + offset, start.y, end.x - offset, end.y, paint)
    }
}
