/*
 * Turns touch and pinch gestures on the board into listener callbacks. Taps and long presses are
 * mapped to a board cell through bounds and may be rejected near the cell edges before being
 * reported. Scrolls and pinches change the shared scroll and scale state in bounds, flings pass a
 * scaled velocity on, and each notifies the listener. Flags on params switch tapping, scrolling
 * and zooming, and params also supply the current scale and context.
 */
package ee.britebex.android.minesweeper.view.minesweeper

import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import ee.britebex.android.utils.dpToPx
import ee.britebex.android.view.ViewGestures
import ee.britebex.android.view.utils.contains
import ee.britebex.android.view.utils.decreasedBy
import ee.britebex.android.view.utils.div
import ee.britebex.android.view.utils.pointF

class MinesweeperViewGestures(private val params: MinesweeperViewParams,
                              private val bounds: MinesweeperViewBounds,
                              private val listener: MinesweeperViewGestureListener) : ViewGestures() {

    companion object {
        private val TAG = MinesweeperViewGestures::class.java.simpleName
        private const val DEAD_ZONE_SIZE_DP = 3f
    }

    override fun onShowPress(event: MotionEvent?) {
        // Unused
    }

    override fun onSingleTapUp(event: MotionEvent?): Boolean {
        if (event == null || !params.isInteractingWithBoardEnabled) {
            return false
        }

        val clickPoint = event.pointF
        // Returns true only when the point maps to an accepted cell; off-board or dead-zoned taps
        // fall through to false.
        cellLocationOf(clickPoint)?.let { clickedCell ->
            listener.onTap(clickedCell)
            return true
        }

        return false
    }

    override fun onDown(event: MotionEvent?): Boolean {
        listener.onFingerDown()
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        if (!params.isScrollingEnabled) {
            return false
        }

        // Velocity is halved on an axis that is scrolled out of bounds
        val xScrollAdjustment = if (bounds.isScrollXWithinBounds()) 1f else 2f
        val yScrollAdjustment = if (bounds.isScrollYWithinBounds()) 1f else 2f

        val velocityPointF = PointF(velocityX / xScrollAdjustment,
                velocityY / yScrollAdjustment).div(2f)
        listener.onFling(velocityPointF)

        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        if (!params.isScrollingEnabled) {
            return false
        }

        // Dividing by scale turns screen pixels into board units: at scale 2 a 10px drag scrolls
        // 5. Bounds move before the listener is told.
        val scrollDistanceX = distanceX / params.scale
        val scrollDistanceY = distanceY / params.scale

        bounds.scroll(scrollDistanceX, scrollDistanceY)
        listener.onScrolled()
        listener.onGestureChanged()

        return true
    }

    override fun onLongPress(event: MotionEvent?) {
        if (event == null) {
            return
        }

        // Unlike taps, the long press reads no params flag; only null events and cells rejected by
        // cellLocationOf are skipped.
        val clickPoint = event.pointF
        cellLocationOf(clickPoint)?.let { clickedCell ->
            listener.onLongTap(clickedCell)
        }
    }

    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        if (!params.isZoomingEnabled) {
            return false
        }

        // Returning false stops ScaleGestureDetector from delivering onScale for this gesture, so
        // disabled zooming blocks scaling here.
        return detector != null
    }

    override fun onScale(scaleGestureDetector: ScaleGestureDetector?): Boolean {
        if (scaleGestureDetector == null) {
            return false
        }

        val focusPoint = PointF(scaleGestureDetector.focusX, scaleGestureDetector.focusY)
        // scaleFactor is relative to the previous scale event, not to the start of the pinch.
        bounds.updateScale(focusPoint, scaleGestureDetector.scaleFactor)

        listener.onGestureChanged()
        listener.onScaleGesture()

        return true
    }

    // The usual cellLocationOf logic, except discarding the cell if it's dead-zoned
    private fun cellLocationOf(clickPoint: PointF): CellLocation? {
        // Off-board locations are rejected before cellBoundsOnView is asked for the cell
        // rectangle.
        val cellLocation = bounds.cellLocation(clickPoint)
        if (!params.isCellLocationOnBoard(cellLocation)) {
            return null
        }

        if (params.isCellClickDeadZoneEnabled) {
            // Checks if the click is outside of a square with a specified dead zone size.
            val clickableRect = deadZonedClickableAreaOf(cellLocation)

            // A null area means the cell is too small for a margin, and the tap is then rejected
            // outright.
            if (clickableRect == null || !clickableRect.contains(clickPoint)) {
                return null
            }
        }

        return cellLocation
    }

    private fun deadZonedClickableAreaOf(cellLocation: CellLocation): RectF? {
        val cellRectF = bounds.cellBoundsOnView(cellLocation)

        val deadZoneSizePx = dpToPx(params.context, DEAD_ZONE_SIZE_DP)
        val minSize = 2 * deadZoneSizePx
        // With the 3dp dead zone at 2px per dp, a cell 12px or smaller on either side gets no
        // clickable area.
        val isCellTooSmallForDeadZone = cellRectF.width() <= minSize || cellRectF.height() <= minSize

        return if (isCellTooSmallForDeadZone) {
            null
        } else {
            cellRectF.decreasedBy(deadZoneSizePx)
        }
    }
}
