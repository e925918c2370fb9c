/*
 * Derives the switch geometry inside the view: the background is the largest centered square, the
 * stroke circle is slightly smaller, and the text size and origin are scaled from the background.
 */
package ee.britebex.android.view.switchview

import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import ee.britebex.android.view.ViewBounds
import ee.britebex.android.view.utils.centerRectF
import ee.britebex.android.view.utils.bottomLeft
import ee.britebex.android.view.utils.getCenterBiggestSquare
import ee.britebex.android.view.utils.getRect
import ee.britebex.android.view.utils.getSize
import ee.britebex.android.view.utils.minus

class SwitchBounds(private val params: SwitchParams) : ViewBounds() {

    companion object {
        private const val TEXT_BUTTON_RATIO = 0.25F
    }

    val backgroundBounds: RectF
        get() = getCenterBiggestSquare()

    val strokeBounds: RectF
        get() {
            // The square is shrunk by the border paint's stroke width, so a stroke centered on the
            // smaller circle's path stays within the background square.
            val originalSize = backgroundBounds.getSize()
            val newSize = originalSize - params.borderPaint.strokeWidth
            return centerRectF(newSize)
        }

    /**
     * Paint.getTextBounds measures the text with the current paint settings. The measured extent
     * goes to centerRectF, and the bottom-left of the result is the drawing origin.
     */
    fun textStartPoint(text: String, textPaint: Paint): PointF {
        val bounds = getRect()
        textPaint.getTextBounds(text, 0, text.length, bounds)
        return centerRectF(RectF(bounds)).bottomLeft
    }

    /**
     * For example, a 100px background gives a 25px text size.
     */
    val textSize: Float
        get() = backgroundBounds.height() * TEXT_BUTTON_RATIO
}
