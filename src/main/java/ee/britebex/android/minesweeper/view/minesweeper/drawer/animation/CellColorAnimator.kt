/*
 * Blends between two theme colours, given by index, over the color duration. Elapsed time is
 * clamped to a 0..1 fraction and eased with a decelerate curve. The result weights mergeColor
 * between the two colours looked up from params.theme.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.view.animation.DecelerateInterpolator
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams
import ee.britebex.android.view.utils.mergeColor

class CellColorAnimator (
        val params: MinesweeperViewParams,
        val fromColorIndex: Int,
        val toColorIndex: Int,
        val startTime: Long) {

    /**
     * Read once at construction, so a later multiplier change does not alter this animator's
     * length or endTime.
     */
    private val targetDuration = params.durations.color

    /**
     * Strictly after endTime, so the frame at exactly endTime is not yet ended and already shows
     * the target colour.
     */
    fun hasEnded (currentTime: Long) = currentTime > endTime

    fun color (currentTime: Long): Int {
        val progress = progress(currentTime)
        return params.theme.getColor(fromColorIndex).mergeColor(
                params.theme.getColor(toColorIndex),
                progress)
    }

    val endTime
        get() = startTime + targetDuration

    private fun timeProgress(currentTime: Long): Float {
        var progress = duration(currentTime) / targetDuration

        if (progress <= 0) progress = 0f
        else if (progress >= 1) progress = 1f

        return progress
    }

    private fun progress(currentTime: Long): Float {
        // The default DecelerateInterpolator gives 1 − (1 − t)², e.g. half the time elapsed gives
        // 0.75 of the blend.
        return DecelerateInterpolator().getInterpolation(timeProgress(currentTime))

    }

    private fun duration(currentTime: Long): Float {
        return (currentTime - startTime).toFloat()
    }
}
