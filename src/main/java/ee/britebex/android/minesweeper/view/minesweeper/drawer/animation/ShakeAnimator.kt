/*
 * Produces a shrinking, randomly jittering offset vector for a shake effect. start sets the clock
 * origin, the maximum amplitude and the first angle. Each offset call then checks whether more
 * than NEW_ANGLE_DELAY ms have passed since the last change; if so, it turns the direction roughly
 * half a turn and lowers the amplitude. It returns a unit vector at the current angle, scaled by
 * the current amplitude, and isRunning reports whether the shake duration from params has not yet
 * passed.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.graphics.PointF
import android.os.SystemClock
import android.view.animation.DecelerateInterpolator
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams
import ee.britebex.android.view.utils.rotate
import ee.britebex.android.view.utils.times
import kotlin.math.PI
import kotlin.random.Random

class ShakeAnimator(
    private val params: MinesweeperViewParams
) {
    private var startTime = 0L;
    private var lastAngleTimestamp = 0L

    private var maxAmplitude = 0f
    private var currentAngle = 0f
    private var currentAmplitude = 0f

    /**
     * start reads SystemClock.uptimeMillis, so the times passed to offset and isRunning must come
     * from the same clock. Within 16 ms of start, offset still returns startAngle at the full
     * maxAmplitude.
     */
    fun start(maxAmplitude: Float, startAngle: Float) {
        this.maxAmplitude = maxAmplitude
        this.currentAngle = startAngle
        this.currentAmplitude = this.maxAmplitude
        startTime = SystemClock.uptimeMillis()
        lastAngleTimestamp = startTime
    }

    fun isRunning(currentTime: Long): Boolean = currentTime < getEndTime()

    fun offset(currentTime: Long): PointF {

        if (shouldUpdateParams(currentTime)) {
            updateParams(currentTime)
        }

        return angledInitialPoint(currentAngle) * currentAmplitude
    }

    private fun shouldUpdateParams(currentTime: Long): Boolean {
        return currentTime - lastAngleTimestamp > NEW_ANGLE_DELAY
    }

    /*
    Turns the angle roughly around, with up to one radian of random deviation
     */
    private fun angle(): Float = ((currentAngle +
            Random.nextDouble(PI - 1, PI + 1))
            .rem(2 * PI)).toFloat()

    private fun updateParams(currentTime: Long) {
        lastAngleTimestamp = currentTime
        currentAngle = angle()
        currentAmplitude = amplitude(currentTime)
    }

    private fun angledInitialPoint(angle: Float): PointF {
        return PointF(1f, 0f).rotate(angle, PointF(0f, 0f))
    }

    /**
     * DecelerateInterpolator(3f) maps t to 1 - (1 - t)^6, so the amplitude is maxAmplitude * (1 -
     * t)^6; with maxAmplitude 10, halfway through it is 10 / 64 ≈ 0.16.
     */
    private fun amplitude(currentTime: Long): Float {
        val amplitudeProgress = amplitudeProgress(currentTime)

        return maxAmplitude * (1 - amplitudeProgress)
    }

    private fun amplitudeProgress(currentTime: Long): Float {
        return DecelerateInterpolator(3f).getInterpolation(timeProgress(currentTime))
    }

    private fun timeProgress(currentTime: Long): Float {
        val currentDuration = currentDuration(currentTime).toFloat()
        val totalDuration = getTotalDuration()
        val duration = (currentDuration / totalDuration)

        return when {
            duration < 0f -> 0f
            duration > 1f -> 1f
            else -> duration
        }
    }

    private fun currentDuration(currentTime: Long): Long = currentTime - startTime

    private fun getEndTime(): Long = startTime + getTotalDuration()

    private fun getTotalDuration(): Long = params.durations.shake

    companion object {
        /**
         * Minimum gap in milliseconds between direction changes; offset calls that come closer
         * together reuse the last angle and amplitude.
         */
        private const val NEW_ANGLE_DELAY = 16L
    }
}
