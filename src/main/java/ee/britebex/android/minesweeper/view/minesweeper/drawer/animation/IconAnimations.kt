/*
 * Keeps one IconAnimator per cell and the latest end time of any animation started, so callers ask
 * isRunning whether to redraw and ask size for each cell's current scale.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import ee.britebex.android.minesweeper.view.minesweeper.CellLocation
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams

import java.util.HashMap

class IconAnimations(
    private val params: MinesweeperViewParams,
) {
    private val animations: MutableMap<CellLocation, IconAnimator> = HashMap()
    private var lastAnimationEnd: Long = 0

    fun isRunning(currentTime: Long): Boolean = currentTime < lastAnimationEnd

    fun size(currentTime: Long, cellLocation: CellLocation): Float? {
        val iconAnimator = animations[cellLocation]
        return iconAnimator?.let {
            val size = iconAnimator.size(currentTime)
            if (iconAnimator.hasEnded(currentTime))
                // An ended animator is dropped after its final size is returned, so later calls
                // return null for this cell.
                animations.remove(cellLocation)
            size
        }
    }

    fun animate(cellLocation: CellLocation, currentTime: Long) {
        IconAnimator(params, currentTime).also { animator ->
            animations[cellLocation] = animator
            registerAnimationEnd(animator.endTime)
        }
    }

    private fun registerAnimationEnd(endTime: Long) {
        if (endTime > lastAnimationEnd)
            lastAnimationEnd = endTime
    }
}
