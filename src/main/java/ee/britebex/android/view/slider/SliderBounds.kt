/*
 * Computes the slider's geometry from the inherited rectangle and params.value: a horizontal line
 * through the vertical center and a round knob whose diameter equals the view height. Every value
 * is a getter that is recomputed on each read, so results follow the current bounds and value
 * without caching. The drawer and the gesture code read these same getters, so what is drawn and
 * what is hit-tested always agree.
 */
package ee.britebex.android.view.slider

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import ee.britebex.android.view.ViewBounds
import ee.britebex.android.view.utils.Utils

class SliderBounds(context: Context, private val params: SliderParams) : ViewBounds() {

    companion object {
        private const val LINE_WIDTH_DP = 4F
        private const val KNOB_BORDER_WIDTH_DP = 3F
    }

    val lineWidth = Utils.dpToPx(LINE_WIDTH_DP, context)

    val knobBorderWidth = Utils.dpToPx(KNOB_BORDER_WIDTH_DP, context)

    val lineStartPoint: PointF
        get() = PointF(left, centerY())

    val lineEndPoint: PointF
        get() = PointF(right, centerY())

    val knobMidPoint: PointF
        get() = PointF(knobPosition, centerY())

    val knobDiameter: Float
        get() = height()

    val knobRadius: Float
        get() = knobDiameter / 2

    /**
     * The knob center stays one radius inside each end of the line, so the whole circle stays
     * within the view horizontally.
     */
    val knobMinPosition: Float
        get() = lineStartPoint.x + knobRadius

    val knobMaxPosition: Float
        get() = lineEndPoint.x - knobRadius

    val knobAreaWidth: Float
        get() = knobMaxPosition - knobMinPosition

    /**
     * The value maps linearly from knobMinPosition (at 0) to knobMaxPosition (at 1). For example,
     * with left 0, right 200 and height 40, min is 20, max is 180, and a value of 0.5 gives 100;
     * values outside 0..1 are not clamped here.
     */
    val knobPosition: Float
        get() = knobMinPosition + params.value * knobAreaWidth

    val knobBounds: RectF
        get() = RectF(knobPosition - knobRadius, top, knobPosition + knobRadius, bottom)

    val knobBoundsWithoutBorder: RectF
        get() {
            // The rect is inset by half the border width so that a stroke centered on the circle's
            // edge ends at the edge of knobBounds.
            val borderOffset = knobBorderWidth / 2
            val bounds = knobBounds
            return RectF(
                bounds.left + borderOffset,
                bounds.top + borderOffset,
                bounds.right - borderOffset,
                bounds.bottom - borderOffset
            )
        }
}
