/*
 * Slows a fling to a stop: start records the initial speed and time, each frame position advances
 * the position by the time since its previous call and stores the new speed, and hasJustStopped
 * then ends the motion once that speed is too low or has reversed. Deceleration is five times
 * stronger outside bounds.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.os.SystemClock
import kotlin.math.abs

class Deceleration {

    private var isInterrupted = true
    private var lastTime = 0L
    private var lastScrollSpeed = 0f
    private var isDirectionPositive = false

    val isRunning: Boolean
        get() = !isInterrupted

    fun position(isWithinBounds: Boolean, currentPosition: Float, currentTime: Long): Float {
        // Acceleration opposes the stored speed: a speed of 1200 gives -4000 within bounds and
        // -20000 outside.
        val acceleration = (if (isWithinBounds) lastScrollSpeed / -ACCELERATION_FACTOR else lastScrollSpeed / -ACCELERATION_FACTOR * 5f)
        val accelerationFormula = AccelerationFormula()
        accelerationFormula.acceleration = acceleration
        accelerationFormula.startPosition = currentPosition
        accelerationFormula.startVelocity = lastScrollSpeed

        val duration = getMillisInSeconds(currentTime - lastTime)
        lastScrollSpeed = accelerationFormula.velocity(duration)
        lastTime = currentTime

        return accelerationFormula.position(duration)
    }

    fun hasJustStopped(isWithinBounds: Boolean): Boolean {
        if (!isInterrupted && !shouldKeepDecelerating(isWithinBounds)) {
            interrupt()
            return true
        }
        return false
    }

    fun start(startVelocity: Float) {
        isDirectionPositive = startVelocity > 0
        lastScrollSpeed = startVelocity
        lastTime = SystemClock.uptimeMillis()
        isInterrupted = false
    }

    fun interrupt() {
        isInterrupted = true
    }

    private fun shouldKeepDecelerating(isWithinBounds: Boolean): Boolean {
        // A sign change from the start direction means the deceleration overshot zero, so the
        // fling stops; outside bounds it also stops below a speed of 500 instead of 10.
        if (isDirectionPositive && lastScrollSpeed < 0) return false
        if (!isDirectionPositive && lastScrollSpeed > 0) return false
        val speed = abs(lastScrollSpeed)
        return if (isWithinBounds) speed > 10f else speed > 500f
    }

    private fun getMillisInSeconds(millis: Long): Float = millis / 1000f

    companion object {
        private const val ACCELERATION_FACTOR = 0.3f
    }
}
