/*
 * Computes the scale of one cell's cover over cellRemoval ms from startTime. The elapsed fraction
 * is clamped to 0..1. It drives a growth from 1 to MAX_SIZE, then a shrink to zero. Both phases
 * are eased with an accelerate-decelerate curve, and cellCover wraps the resulting size in a
 * RoundedCellCover.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.view.animation.AccelerateDecelerateInterpolator
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams
import ee.britebex.android.minesweeper.view.minesweeper.drawer.cell.RoundedCellCover

class CellAnimator(
        private val params: MinesweeperViewParams, private val startTime: Long
) {
    companion object {
        /**
         * Fraction of the duration spent growing; the remaining 0.75 is spent shrinking.
         */
        const val MID_POINT = 0.25f
        const val MAX_SIZE = 1.175f
    }

    fun cellCover(currentTime: Long): RoundedCellCover {
        val size = size(currentTime)
        return RoundedCellCover(size)
    }

    /**
     * Strictly greater, so at exactly startTime + cellRemoval the cover still exists at size 0.
     */
    fun hasEnded(currentTime: Long) = duration(currentTime) > params.durations.cellRemoval

    // Grows to MAX_SIZE until MID_POINT, then shrinks down to zero
    private fun size(currentTime: Long): Float {
        val progress = progress(currentTime)
        if (progress < MID_POINT) {
            val adjustedProgress = progress / MID_POINT
            return 1 + (MAX_SIZE - 1) * AccelerateDecelerateInterpolator().getInterpolation(adjustedProgress)
        }

        // E.g. progress 0.625 maps to 0.5, which the curve leaves at 0.5, giving size 1.175 × 0.5
        // = 0.5875.
        val adjustedProgress = (progress - MID_POINT) / (1 - MID_POINT)
        return MAX_SIZE * (1 - AccelerateDecelerateInterpolator().getInterpolation(adjustedProgress))
    }

    private fun progress(currentTime: Long): Float {
        // Before startTime, as for delayed wave cells, the fraction is negative and clamps to 0,
        // so size stays 1.
        var progress = duration(currentTime) / params.durations.cellRemoval
        if (progress > 1) progress = 1f
        else if (progress < 0) progress = 0f

        return progress
    }

    private fun duration(currentTime: Long) = (currentTime - startTime).toFloat()

    private fun transparency(size: Float) = if (size > 1) 1f else size
}
