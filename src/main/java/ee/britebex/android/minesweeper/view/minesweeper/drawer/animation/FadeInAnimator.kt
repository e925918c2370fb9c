/*
 * Reveals the board with a growing circle: path intersects a rounded rectangle around the board
 * with a circle centred on the board whose radius eases from zero to the distance between the
 * board's top-left corner and its centre, so at the end the circle covers the board. Callers start
 * the animation, then each frame draw path and poll isRunning, which calls the listener once when
 * a run that was seen running stops by time. Paths are rebuilt on every call from the current
 * bounds.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.os.SystemClock
import android.view.animation.DecelerateInterpolator

import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewBounds
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams
import ee.britebex.android.view.utils.centerRectF
import ee.britebex.android.view.utils.distanceTo
import ee.britebex.android.view.utils.getCenterPointF
import ee.britebex.android.view.utils.getSize
import ee.britebex.android.view.utils.topLeft
import ee.britebex.android.view.utils.minus

class FadeInAnimator(
    private val params: MinesweeperViewParams,
    private val bounds: MinesweeperViewBounds,
    private val listener: FadeInListener
) {
    /**
     * Until start is called, no current time exceeds this, so isTimeRunning stays false.
     */
    private var startTime: Long = Long.MAX_VALUE
    private var isInterrupted = false
    private var hasBeenRunning = false

    fun start() = start(startTime = SystemClock.uptimeMillis())

    fun start(startTime: Long) {
        this.startTime = startTime
        isInterrupted = false
    }

    fun interrupt() {
        isInterrupted = true
        // Clearing this keeps isRunning from reporting a finish for an interrupted run.
        hasBeenRunning = false
    }

    fun path(currentTime: Long): Path {
        val filledPath = filledPath().apply {
            op(circlePath(currentTime), Path.Op.INTERSECT)
        }
        return filledPath
    }

    fun isRunning(currentTime: Long): Boolean {
        val isTimeRunning = !isInterrupted && isTimeRunning(currentTime)
        // The finish callback fires only after at least one isRunning call saw the animation
        // running, and only once per run.
        if (!isTimeRunning && hasBeenRunning) {
            hasBeenRunning = false
            listener.onFadeInFinished()
        } else if (isTimeRunning) {
            hasBeenRunning = true
        }
        return isTimeRunning
    }

    private fun isTimeRunning(currentTime: Long) = currentTime < endTime && currentTime > startTime

    private fun filledPath(): Path = Path().apply {
        val boardRectFOnView = bounds.boardRectFOnView
        val cellWidthOnView = bounds.cellWidthOnView
        // The rectangle comes from the board size minus a sixth of a cell width, with corners
        // rounded by an eighth of a cell.
        val rectF = boardRectFOnView.centerRectF(
            boardRectFOnView.getSize() - cellWidthOnView * (1f / 6f)
        )
        val cornerRadius = cellWidthOnView / 8f
        addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        close()
    }

    private fun circlePath(currentTime: Long): Path = Path().apply {
        val boardRectFOnView = bounds.boardRectFOnView
        val centerPointF = boardRectFOnView.getCenterPointF()
        val radius = circleRadius(currentTime)
        addCircle(centerPointF.x, centerPointF.y, radius, Path.Direction.CW)
        close()
    }

    private fun circleRadius(currentTime: Long): Float {
        val progress = progress(currentTime)
        val boardRectFOnView = bounds.boardRectFOnView
        val topLeft = boardRectFOnView.topLeft
        val maxRadius = topLeft.distanceTo(boardRectFOnView.getCenterPointF())
        val currentRadius = progress * maxRadius
        return currentRadius
    }

    private val endTime: Long get() = startTime + targetDuration

    private val targetDuration: Long get() = params.durations.fadeIn

    private fun duration(currentTime: Long): Long = currentTime - startTime

    private fun timeProgress(currentTime: Long): Float {
        val progress = (duration(currentTime)).toFloat() / targetDuration
        return when {
            progress <= 0f -> 0f
            progress >= 1f -> 1f
            else -> progress
        }
    }

    private fun progress(currentTime: Long): Float {
        // Eases with factor 2, i.e. 1 - (1 - t)^4: with a 400 ms fade-in, 100 ms in gives t of
        // 0.25 and progress of about 0.68.
        return DecelerateInterpolator(2f).getInterpolation(timeProgress(currentTime))
    }
}
