/*
 * Draws the switch on every frame in order: the stroke circle, the filled background circle over
 * it, then the ON or OFF text. SwitchParams picks the colors for the current uptime, and a null
 * color skips that layer. While any animation is still running, draw calls invalidate to request
 * the next frame, so animations advance without a separate timer.
 */
package ee.britebex.android.view.switchview

import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import ee.britebex.android.view.ViewDrawer
import ee.britebex.android.view.utils.drawCircle
import ee.britebex.android.view.utils.drawText
import ee.britebex.android.view.utils.getCenterPointF

class SwitchDrawer(
    private val params: SwitchParams,
    private val bounds: SwitchBounds,
    private val invalidate: () -> Unit
) : ViewDrawer() {

    override fun draw(canvas: Canvas) {
        // A single timestamp makes every layer sample the animators at the same instant.
        val now = SystemClock.uptimeMillis()
        drawStroke(now, canvas)
        drawBackground(now, canvas)
        drawText(now, canvas)

        // Frames stop being requested once every animator has finished.
        if (params.animations.isRunning(now)) {
            invalidate()
        }
    }

    private fun drawStroke(currentTime: Long, canvas: Canvas) {
        params.strokeColor(currentTime)?.let { strokeColor ->
            val rect = bounds.strokeBounds
            val strokePaint = params.borderPaint
            // borderPaint is shared from params and mutated here, so its color is set on every
            // draw.
            strokePaint.color = strokeColor

            // Half the square's height is the circle's radius.
            val rx = rect.height() / 2
            canvas.drawCircle(rect.getCenterPointF(), rx, strokePaint)
        }
    }

    private fun drawBackground(currentTime: Long, canvas: Canvas) {
        params.backgroundColor(currentTime)?.let { backgroundColor ->
            val rect = bounds.backgroundBounds
            val backgroundPaint = params.backgroundPaint

            backgroundPaint.color = backgroundColor
            val rx = rect.height() / 2
            canvas.drawCircle(rect.getCenterPointF(), rx, backgroundPaint)
        }
    }

    private fun drawText(currentTime: Long, canvas: Canvas) {
        val textColor = params.textColor(currentTime)
        val text = params.text

        val textPaint = params.textPaint
        // The size is set before textStartPoint measures, because the measured bounds depend on
        // it.
        textPaint.textSize = bounds.textSize
        textPaint.color = textColor

        canvas.drawText(
            text,
            bounds.textStartPoint(text, textPaint),
            textPaint
        )
    }
}
