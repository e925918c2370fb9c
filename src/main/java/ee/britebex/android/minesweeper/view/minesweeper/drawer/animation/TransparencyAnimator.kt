/*
 * Gives a fraction that eases from 0 to 1 when fading in, or from 1 to 0 when fading out, over
 * params.durations.transparency milliseconds counted from the time passed to start.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.os.SystemClock
import android.view.animation.DecelerateInterpolator
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams

class TransparencyAnimator(private val params: MinesweeperViewParams) {
    /**
     * Until start is called, elapsed time is negative, so progress clamps to 0 and, with
     * isFadingIn false, transparency returns 1.
     */
    private var startTime = Long.MAX_VALUE
    private var isFadingIn = false

    fun start(currentTime: Long, isFadingIn: Boolean) {
        startTime = currentTime
        this.isFadingIn = isFadingIn
    }

    fun start(isFadingIn: Boolean) = start(SystemClock.uptimeMillis(), isFadingIn)

    fun transparency(currentTime: Long): Float {
        val progress = progress(currentTime)

        return when {
            !isFadingIn -> 1f - progress
            else -> progress
        }
    }

    fun isRunning(currentTime: Long): Boolean = currentTime < getEndTime()

    private fun getEndTime(): Long = startTime + getTargetDuration()
    private fun getTargetDuration(): Long = params.durations.transparency
    private fun duration(currentTime: Long): Long = currentTime - startTime

    private fun timeProgress(currentTime: Long) : Float {
        val duration = duration(currentTime).toFloat()
        val totalDuration = getTargetDuration().toFloat()
        val progress = duration / totalDuration

        return when {
            progress <= 0f -> 0f
            progress >= 1f -> 1f
            else -> progress
        }
    }
    /**
     * The default DecelerateInterpolator maps t to 1 - (1 - t)^2: halfway through, progress is
     * 0.75, so a fade out reads 0.25.
     */
    private fun progress(currentTime:Long): Float =
        DecelerateInterpolator().getInterpolation( timeProgress(currentTime) )
}
