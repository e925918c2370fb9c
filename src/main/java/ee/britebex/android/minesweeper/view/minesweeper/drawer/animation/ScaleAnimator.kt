/*
 * Animates a zoom by blending scale and board offset between from and to values that the caller
 * sets before start(). Time is split into an accelerating phase of scaleAccelerate ms, which
 * covers progress 0 to midPoint, and a decelerating phase of scaleDecelerate ms, which covers
 * midPoint to 1. Together they give an ease-in-out curve that meets at midPoint. interrupt only
 * changes isRunning; value can still be sampled afterwards.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.graphics.PointF
import android.os.SystemClock
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams
import ee.britebex.android.view.utils.merge

class ScaleAnimator(private val params: MinesweeperViewParams) {
    private var isInterrupted = false
    private var startTime = 0L
    var fromScale = 0f
    var toScale = 0f
    var fromBoardOffset = PointF()
    var toBoardOffset = PointF()

    /**
     * The accelerating phase gets the same share of progress as its share of the time. For
     * example, 100 ms plus 300 ms gives 0.25.
     */
    private val midPoint: Float
        get() = accelerateDuration / targetDuration.toFloat()

    private fun scaleValue(progress: Float): Float {
        return fromScale * (1f - progress) + toScale * progress
    }

    /**
     * Before the first start, startTime is 0, so any timestamp past targetDuration already reads
     * as not running.
     */
    fun isRunning(at: Long): Boolean {
        return !isInterrupted && at < startTime + targetDuration
    }

    fun value(at: Long): ScaleAnimatorData {
        val p = progress(at)
        val scale = scaleValue(p)
        val boardOffset = fromBoardOffset.merge(
            toBoardOffset,
            p
        )

        return ScaleAnimatorData(
            scale,
            boardOffset
        )
    }

    val endTime: Long
        get() = startTime + targetDuration

    fun start(at: Long) {
        isInterrupted = false
        startTime = at
    }

    fun start() {
        start(SystemClock.uptimeMillis())
    }

    fun interrupt() {
        isInterrupted = true
    }

    /**
     * Each phase's time progress is clamped to 0..1, so times outside the phase give its fixed
     * endpoints.
     */
    private fun accelerateTimeProgress(at: Long): Float {
        val d = duration(at)

        return (d / accelerateDuration).let {
            when {
                it <= 0f -> 0f
                it >= 1f -> 1f
                else -> it
            }
        }
    }

    private fun decelerateTimeProgress(at: Long): Float {
        val d = duration(at)

        return ((d - accelerateDuration) / decelerateDuration).let {
            when {
                it <= 0f -> 0f
                it >= 1f -> 1f
                else -> it
            }
        }
    }

    private fun accelerateProgress(at: Long): Float {
        return AccelerateInterpolator(2f)
            .getInterpolation(accelerateTimeProgress(at))
    }

    private fun decelerateProgress(at: Long): Float {
        return DecelerateInterpolator(2f)
            .getInterpolation(decelerateTimeProgress(at))
    }


    /**
     * Example with phases of 100 ms and 300 ms, sampled at 250 ms: decelerate time progress is
     * 0.5, the interpolator gives 1 - 0.5^4 = 0.9375, and overall progress is 0.25 + 0.9375 * 0.75
     * ≈ 0.95.
     */
    private fun progress(at: Long): Float {
        val d = duration(at)
        val threshold = midPoint

        return if (d < accelerateDuration) {
            accelerateProgress(at) * threshold
        } else {
            threshold + decelerateProgress(at) * (1f - threshold)
        }
    }

    private fun duration(at: Long) = (at - startTime).toFloat()

    private val accelerateDuration get() = params.durations.scaleAccelerate
    private val decelerateDuration get() = params.durations.scaleDecelerate
    private val targetDuration get() = accelerateDuration + decelerateDuration
}
