/*
 * Fades a hint in or out linearly: alpha maps the time elapsed since startTime over the hint
 * duration to 0..1, inverted when isAppearing is false.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.view.animation.LinearInterpolator

import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams

class HintAnimator(
    private val params: MinesweeperViewParams,
    private val startTime: Long,
    private val isAppearing: Boolean,
) {

    fun alpha(currentTime: Long): Float {
        val progress = progress(currentTime)
        return if (isAppearing) progress else 1f - progress
    }

    fun isRunning(currentTime: Long): Boolean {
        val duration = duration(currentTime)
        // Also true before startTime, since a negative elapsed time is below the duration.
        return duration < params.durations.hint
    }

    private fun progress(currentTime: Long): Float {
        val progress = timeProgress(currentTime)
        return LinearInterpolator().getInterpolation(progress)
    }

    private fun timeProgress(currentTime: Long): Float {
        val totalDuration = params.durations.hint
        val duration = duration(currentTime)
        // Elapsed time is a Float, so this divides in floating point: 150 ms of a 300 ms hint
        // gives 0.5, an alpha of 0.5 either way.
        val progress = duration / totalDuration
        return when {
            progress > 1 -> 1f
            progress < 0 -> 0f
            else -> progress
        }
    }

    private fun duration(currentTime: Long): Float {
        val duration = currentTime - startTime
        return duration.toFloat()
    }
}
