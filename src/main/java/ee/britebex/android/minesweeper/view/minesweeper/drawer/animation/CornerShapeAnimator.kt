/*
 * Interpolates one corner from a start shape to an end shape over the corner duration. Elapsed
 * time since startTime is clamped to 0..1, eased with a decelerate curve of factor 1.1, and passed
 * to CornerShape.merge. startTime is mutable, and changing it shifts both the progress and the end
 * test.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.os.SystemClock
import android.view.animation.DecelerateInterpolator
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerShape

class CornerShapeAnimator constructor(
        private val params: MinesweeperViewParams,
        private val from: CornerShape,
        private val to: CornerShape,
        var startTime: Long
) {

    /**
     * Starts the animation at the current uptime.
     */
    constructor(params: MinesweeperViewParams, from: CornerShape, to: CornerShape)
            : this(params, from, to, SystemClock.uptimeMillis())

    /**
     * Takes progress directly, without reading the clock.
     */
    fun shape(progress: Float) = from.merge(to, progress)

    fun shape(currentTime: Long) = shape(progress(currentTime))

    /**
     * Reads params.durations.corner on every call, so a multiplier change while running moves the
     * end; the test is strictly greater.
     */
    fun hasEnded(currentTime: Long) = duration(currentTime) > params.durations.corner
    
    private fun duration(currentTime: Long): Float
            = (currentTime - startTime).toFloat()

    private fun timeProgress(currentTime: Long): Float {
        var progress = duration(currentTime) / params.durations.corner

        if (progress < 0) progress = 0f
        else if (progress > 1) progress = 1f

        return progress
    }

    private fun progress(currentTime: Long) =
            DecelerateInterpolator(1.1f).getInterpolation(timeProgress(currentTime))
}
