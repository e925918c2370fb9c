/*
 * Geometry for the loading line: a stroke width converted from dp, and points along the horizontal
 * center line.
 */
package ee.britebex.android.view.loadingview

import android.graphics.PointF
import ee.britebex.android.utils.dpToPx
import ee.britebex.android.view.ViewBounds

class LoadingViewBounds(private val params: LoadingViewParams) : ViewBounds() {

    companion object {
        const val STROKE_WIDTH_DP = 2f
    }

    val strokeWidth: Float
        get() {
            return dpToPx(params.context, STROKE_WIDTH_DP)
        }

    /**
     * Progress 0 maps to the left edge and 1 to the right; with left 10, width 100 and progress
     * 0.25, x is 35.
     */
    fun linePoint(progress: Float) = PointF(
        left + width() * progress,
        top + height() / 2f
    )

}
