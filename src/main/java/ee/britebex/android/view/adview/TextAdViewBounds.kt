/*
 * Computes the layout of a text ad with a close icon to its upper right. Every value is a getter
 * that recomputes from params on each read, so changes to the text or paint apply on the next
 * access. textBounds measures the text, and the close icon, the text start point and both touch
 * areas are derived from it. maxBounds joins the two touch areas to give the required width and
 * height.
 */
package ee.britebex.android.view.adview

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import ee.britebex.android.view.ViewBounds
import ee.britebex.android.view.utils.centerRectF
import ee.britebex.android.view.utils.getRect
import ee.britebex.android.view.utils.smallestCommonRectF
import ee.britebex.android.view.utils.Utils

class TextAdViewBounds(private val params: TextAdViewParams) : ViewBounds() {

    override val requiredWidth get() = maxBounds.width()
    override val requiredHeight get() = maxBounds.height()

    /**
     * Places the icon textCloseIconDistance to the right of the text and raises it by a third of
     * its size above the text top, so an 18 px icon sits 6 px higher.
     */
    val closeIconBounds: RectF get() {
        val text = textBounds
        val iconSize = closeIconSize

        val pos = PointF(
            text.right + textCloseIconDistance,
            text.top - iconSize / 3f
        )

        return RectF(pos.x, pos.y, pos.x + iconSize, pos.y + iconSize)
    }

    /**
     * Uses the left and bottom of the measured box, which the drawer passes as the text origin.
     */
    val textStartPoint: PointF get() = textBounds.run { PointF(this.left, this.bottom) }

    val textBounds: RectF get() {
        run {
            val bounds = Rect(getRect()).apply {
                val text = params.text
                params.textPaint.getTextBounds(text, 0, text.length, this)
            }
            return this.centerRectF(RectF(bounds))
        }
    }

    val closeIconTouchBounds get() = closeIconBounds.centerRectF(PointF(closeIconSize + 2*closeTouchPadding, closeIconSize + 2*closeTouchPadding))

    val textTouchBounds get() = textBounds.run {
        this.centerRectF(PointF(this.width() + 2*textTouchPadding, this.height() + 2*textTouchPadding))
    }

    val maxBounds: RectF get() = textTouchBounds.smallestCommonRectF(closeIconTouchBounds)

    private val closeIconSize get() = Utils.dpToPx(CLOSE_ICON_SIZE_DP, params.context)
    private val textCloseIconDistance get() = Utils.dpToPx(TEXT_CLOSE_ICON_DISTANCE_DP, params.context)
    private val textTouchPadding get() = Utils.dpToPx(TEXT_TOUCH_PADDING_DP, params.context)
    private val closeTouchPadding get() = Utils.dpToPx(CLOSE_TOUCH_PADDING_DP, params.context)


    companion object {
        private const val CLOSE_ICON_SIZE_DP = 18f
        private const val TEXT_CLOSE_ICON_DISTANCE_DP = 4f
        private const val TEXT_TOUCH_PADDING_DP = 10f
        private const val CLOSE_TOUCH_PADDING_DP = 3f
    }

}
