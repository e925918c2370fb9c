/*
 * Shrinks a cell icon's size from 0.8 to 0.5 over the icon duration, easing out so most of the
 * change happens early.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.view.animation.DecelerateInterpolator

import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams

class IconAnimator(
    private val params: MinesweeperViewParams,
    private val startTime: Long
) {
    private val targetDuration: Long = params.durations.icon

    fun hasEnded(currentTime: Long): Boolean {
        // Strictly after endTime, so at endTime itself the size is already 0.5 but the animator is
        // not yet ended.
        return currentTime > endTime
    }

    fun size(currentTime: Long): Float {
        val progress = progress(currentTime)
        val targetSize = 0.5f
        val defaultSize = 0.8f

        // start at defaultSize and end at targetSize
        return defaultSize * (1f - progress) + targetSize * progress
    }

    val endTime: Long get() = startTime + targetDuration

    private fun timeProgress(currentTime: Long): Float {
        val progress = (duration(currentTime)).toFloat() / targetDuration
        return when {
            progress <= 0f -> 0f
            progress >= 1f -> 1f
            else -> progress
        }
    }

    private fun progress(currentTime: Long): Float {
        // Factor 1 gives 1 - (1 - t)^2: halfway through, progress is 0.75 and size is 0.575.
        return DecelerateInterpolator(1f).getInterpolation(timeProgress(currentTime))
    }

    private fun duration(currentTime: Long): Float = (currentTime - startTime).toFloat()
}
