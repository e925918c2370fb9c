/*
 * Draws one frame of the loading line using the params state, the animation's timing and the
 * bounds' geometry, then calls redraw. Stopped or ended states return early without reaching
 * redraw.
 */
package ee.britebex.android.view.loadingview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.os.SystemClock
import ee.britebex.android.dustlandsudoku.view.ViewRedrawListener
import ee.britebex.android.view.ViewDrawer

class LoadingViewDrawer(
    private val params: LoadingViewParams,
    private val bounds: LoadingViewBounds,
    private val animation: LoadingViewAnimation,
    redrawListener: ViewRedrawListener
) : ViewDrawer(redrawListener) {

    private val paint = createInitialPaint()

    override fun draw(canvas: Canvas) {
        if (!params.isRunning) return

        val time = SystemClock.uptimeMillis()

        // After end(), once the cycle wraps, onEnd is invoked and the frame returns without
        // drawing or calling redraw.
        params.endCalledTime?.let {
            if (animation.isEnd(time, it)) {
                params.onEnd?.invoke()
                return
            }
        }

        preparePaint(time)
        // The left end trails the right end, so the segment grows rightward and then shrinks from
        // the left.
        drawLine(canvas, leftPoint(time), rightPoint(time), paint)

        redraw()
    }

    private fun leftPoint(time: Long) = bounds.linePoint(animation.leftPointProgress(time))

    private fun rightPoint(time: Long) = bounds.linePoint(animation.rightPointProgress(time))

    private fun preparePaint(time: Long) {
        paint.apply {
            strokeWidth = bounds.strokeWidth
            // The color is set before alpha because setting a color also replaces the alpha;
            // opacity 0.5 gives alpha 127.
            color = getColor()
            alpha = (animation.opacity(time) * 255f).toInt()
        }
    }

    private fun createInitialPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = bounds.strokeWidth
            strokeCap = Paint.Cap.ROUND
        }
    }

    private fun getColor(): Int {
        return params.theme.getColor(
            14
        )
    }

    private fun drawLine(canvas: Canvas, from: PointF, to: PointF, paint: Paint) {
        canvas.drawLine(
            from.x,
            from.y,
            to.x,
            to.y,
            paint
        )
    }

}
