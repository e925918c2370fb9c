package ee.britebex.android.minesweeper.view.minesweeper.drawer.line

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

/**
 * A straight segment; width and colour come from the paint.
 */
class Line(private val start: PointF, private val end: PointF) {

    /**
     * The points are read at each call, so changing them moves the line at the next draw.
     */
    fun draw(canvas: Canvas, paint: Paint) {
        canvas.drawLine(start.x, start.y, end.x, end.y, paint)
    }

}
