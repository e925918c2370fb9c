/*
 * Paints the ad from the shared bounds: the text first, then the close icon, so the icon covers
 * the text where they overlap.
 */
package ee.britebex.android.view.adview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

import ee.britebex.android.minesweeper.R
import ee.britebex.android.theme.Theme
import ee.britebex.android.view.ViewDrawer
import ee.britebex.android.view.utils.getRect

class TextAdViewDrawer(private val params: TextAdViewParams, private val bounds: TextAdViewBounds) : ViewDrawer() {

    private val theme: Theme get() = params.theme
    /**
     * Loaded once, while its bounds and color filter are reset on every draw to follow layout and
     * theme changes.
     */
    private val icon: Drawable = params.context.resources.getDrawable(R.drawable.baseline_close_24)

    override fun draw(canvas: Canvas) {

        drawText(canvas)
        drawCloseIcon(canvas)

    }

    private fun drawCloseIcon(canvas: Canvas) {
        icon.bounds = bounds.closeIconBounds.getRect()
        icon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY)
        icon.draw(canvas)
    }

    private fun drawText(canvas: Canvas) {

        val paint = textPaint
        val start = bounds.textStartPoint

        canvas.drawText(params.text, start.x, start.y, paint)
    }

    private val iconColor get() = theme.getColor(1)
    private val textColor get() = theme.getColor(1)
    /**
     * Copies params.textPaint on each draw, so setting the theme color never alters the caller's
     * paint.
     */
    private val textPaint get() = Paint(params.textPaint).apply {
        color = textColor
    }
}
