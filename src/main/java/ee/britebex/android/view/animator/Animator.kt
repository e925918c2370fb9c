/*
 * Maps a clock time in milliseconds to animation progress: start records the start time, then
 * callers poll isRunning and progress with the current time.
 */
package ee.britebex.android.view.animator

import android.os.SystemClock
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

open class Animator(private val duration: Long, private val interpolator: Interpolator) {

    private var startTime: Long = 0

    constructor(duration: Long) : this(duration, LinearInterpolator())

    fun start(time: Long) {
        startTime = time
    }

    fun start() {
        start(SystemClock.uptimeMillis())
    }

    fun isRunning(currentTime: Long) = currentTime < endTime

    fun progress(currentTime: Long): Float = interpolator.getInterpolation(timeProgress(currentTime))

    private val endTime get() = startTime + duration

    /**
     * Clamps elapsed time over duration to 0..1, so with duration 300 started at 1000, time 1150
     * gives 0.5, time 900 gives 0 and time 1400 gives 1.
     */
    private fun timeProgress(currentTime: Long): Float {

        val timeProgress = currentDuration(currentTime).toFloat() / duration

        return when {
            timeProgress < 0 -> 0f
            timeProgress > 1 -> 1f
            else -> timeProgress
        }
    }

    private fun currentDuration(currentTime: Long) = currentTime - startTime

}
