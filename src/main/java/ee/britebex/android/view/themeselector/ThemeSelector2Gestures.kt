/*
 * Adapts GestureDetector callbacks to the theme selector by hit-testing event coordinates against
 * ThemeSelector2Bounds and forwarding matches to a ThemeSelector2GestureListener. Icon taps always
 * win over theme taps, and theme taps count only while params.isExpanded. Scrolls and flings count
 * only when the gesture started inside expansionBounds, and only their horizontal component is
 * forwarded.
 */
package ee.britebex.android.view.themeselector

import android.graphics.PointF
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent

import kotlin.math.abs

class ThemeSelector2Gestures(
    private val params: ThemeSelector2Params,
    private val bounds: ThemeSelector2Bounds,
    private val listener: ThemeSelector2GestureListener
) : GestureDetector.OnGestureListener {

    // While collapsed, only touches on the icon inside the expansion area are accepted
    override fun onDown(e: MotionEvent?): Boolean = when {
        e != null && !params.isExpanded && isIn(e, bounds.expansionBounds)
                && !isIn(e, bounds.getIconHighlightBounds()) -> false

        // This rejects any press outside the panel, expanded or not. A null event fails both
        // checks and is accepted.
        e != null && !isIn(e, bounds.expansionBounds) -> false
        else -> {
            listener.onDown()
            true
        }
    }

    override fun onShowPress(e: MotionEvent?) {}

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        if (e != null) {
            // Checked first, so tapping the icon toggles even while the panel is expanded.
            if (isIn(e, bounds.getIconHighlightBounds())) {
                listener.onIconTapped()
                return true
            } else if (params.isExpanded) {
                // find returns the lowest index whose bounds contain the point, so overlapping
                // options resolve to the first one.
                when (val themeIndex = getThemeOptionFromPoint(e.pointF)) {
                    null -> { /* Do nothing */
                    }
                    else -> {
                        listener.onThemeTapped(themeIndex)
                        return true
                    }
                }
            }
        }

        return false
    }

    private fun getThemeOptionFromPoint(point: PointF): Int? =
        params.themeChoice.indices.find { index ->
            val themeOptionBounds = bounds.themeOptionBoundsAtIndex(index)
            themeOptionBounds != null && isIn(point, themeOptionBounds)
        }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean =
        if (e1 == null) {
            false
        } else if (isIn(e1, bounds.expansionBounds)) {
            listener.onScroll(distanceX)
            true
        } else {
            false
        }

    override fun onLongPress(e: MotionEvent?) {}

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean = if (e1 == null) {
        false
    } else if (abs(velocityX) > 250f && isIn(e1, bounds.expansionBounds)) {
        listener.onFling(velocityX / 2)
        true
    } else {
        false
    }

    private val MotionEvent.pointF: PointF get() = PointF(x, y)

    private fun RectF.contains(point: PointF): Boolean = contains(point.x, point.y)

    private fun isIn(event: MotionEvent,rect: RectF): Boolean = rect.contains(event.pointF)
    private fun isIn(point: PointF, rect: RectF): Boolean = rect.contains(point)

}
