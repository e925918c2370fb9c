/*
 * Maps the clock onto a repeating 1100 ms cycle measured from params.animationStartTime. Within
 * each cycle the right end of the line sweeps out first, the left end follows, and opacity fades
 * in and then out. isEnd lets an end request finish the current cycle before stopping.
 */
package ee.britebex.android.view.loadingview

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator

class LoadingViewAnimation(
    private val params: LoadingViewParams
) {

    companion object {
        private const val DURATION = 1100
        private const val FADE_DURATION = 200
        private const val FADE_DURATION_DIF = 900
        private const val SCALE_DURATION = 675
        private const val SCALE_DURATION_DIF = 425
    }

    /**
     * True once the cycle has wrapped after the end call: with end called at cycle time 700, now
     * at 1050 gives false, and 30 in the next cycle gives true.
     */
    fun isEnd(time: Long, endCalledTime: Long): Boolean {
        val animationTime = animationTime(time)
        val currentAnimationTime = animationTime(endCalledTime)
        return animationTime < currentAnimationTime
    }

    fun opacity(time: Long): Float {
        var animTime = animationTime(time)

        // Fades in at the start of each cycle and out at its end
        if (animTime >= FADE_DURATION_DIF) {
            if (animTime <= FADE_DURATION_DIF) {
                return 1f
            }

            // Mirrors the fade-in over the last 200 ms, so 1000 becomes 100 and gives 0.5.
            animTime = FADE_DURATION - (animTime - FADE_DURATION_DIF)
        }

        val progress = animTime.toFloat() / FADE_DURATION

        return progress.withinOne()
    }

    fun leftPointProgress(time: Long): Float {
        val animationTime = animationTime(time)

        // The left end waits 425 ms and then nears 1 at the end of the cycle, since 425 + 675
        // equals the 1100 ms cycle.
        if (animationTime < SCALE_DURATION_DIF) {
            return 0f
        }

        val timeFromStart = animationTime - SCALE_DURATION_DIF

        return AccelerateDecelerateInterpolator().getInterpolation(
            timeFromStart.toFloat() / SCALE_DURATION
        )
    }

    fun rightPointProgress(time: Long): Float {
        val animationTime = animationTime(time)

        // The right end reaches 1 at 675 ms and stays there for the rest of the cycle.
        if (animationTime > SCALE_DURATION) {
            return 1f
        }

        return DecelerateInterpolator(1.5f).getInterpolation(
            animationTime.toFloat() / SCALE_DURATION
        )
    }

    private fun animationTime(time: Long): Long {
        val dif = time - params.animationStartTime
        return dif % DURATION
    }

    private fun Float.withinOne(): Float {
        return when {
            this > 1 -> 1f
            this < 0 -> 0f
            else -> this
        }
    }

}
