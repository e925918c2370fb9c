/*
 * Eases one scroll axis from a start value to an end value over params.durations.scroll ms after
 * startTime, sampled by timestamp. The secondary constructor builds an idle placeholder that goes
 * from 0 to 0.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.view.animation.DecelerateInterpolator

import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams

class ScrollAnimation(
    private val params: MinesweeperViewParams,
    private val from: Float,
    private val to: Float,
    private val startTime: Long
) {
    private var isInterrupted = false

    constructor(params: MinesweeperViewParams) : this(params, 0f, 0f, 0)

    /**
     * Requires a time strictly after startTime, so the start instant itself reports not running.
     */
    fun isRunning(at: Long): Boolean {
        return !isInterrupted &&
                duration(at) < params.durations.scroll &&
                at > startTime
    }

    fun scrollPoint(at: Long): Float {
        val p = progress(at)

        return from * (1f - p) + to * p
    }

    fun interrupt() {
        isInterrupted = true
    }

    /**
     * DecelerateInterpolator(1.5f) maps t to 1 - (1 - t)^3. Halfway through a scroll from 0 to
     * 100, this gives 87.5.
     */
    private fun progress(at: Long) =
        DecelerateInterpolator(1.5f).getInterpolation(timeProgress(at))

    private fun timeProgress(at: Long) = (duration(at) / params.durations.scroll).let {
        when {
            it >= 1f -> 1f
            it <= 0f -> 0f
            else -> it
        }
    }

    private fun duration(at: Long) = (at - startTime).toFloat()
}
