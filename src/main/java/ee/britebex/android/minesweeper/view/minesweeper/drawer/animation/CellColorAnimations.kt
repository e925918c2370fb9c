/*
 * Keeps one colour transition per cell. animate stores a CellColorAnimator, replacing any earlier
 * one at that location, and pushes lastAnimationEnd forward. color is polled per frame and returns
 * the blended colour, or null when no transition exists.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import ee.britebex.android.minesweeper.view.minesweeper.CellLocation
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams

class CellColorAnimations(private val params: MinesweeperViewParams) {
        private var lastAnimationEnd = 0L
        private val animations = HashMap<CellLocation, CellColorAnimator>()

        fun color(currentTime: Long, cellLocation: CellLocation): Int? {
            val animator = animations[cellLocation] ?: return null
            val color = animator.color(currentTime)
            // The colour is computed before the end check, so the poll that removes a finished
            // animator still returns its final colour.
            if(animator.hasEnded(currentTime)){
                animations.remove(cellLocation)
            }
            return color
        }

    fun animate(cellLocation: CellLocation, from: Int, to: Int, currentTime: Long) {
        val animator = CellColorAnimator(params, from, to, currentTime)
        animations[cellLocation] = animator
        registerAnimationEnd(animator.endTime)
    }

    fun isRunning(currentTime: Long) = currentTime < lastAnimationEnd

    private fun registerAnimationEnd(endTime: Long) {
        if (endTime > lastAnimationEnd) lastAnimationEnd = endTime
    }
}
