/*
 * Models motion along one axis under constant acceleration. The companion functions solve for the
 * acceleration that reaches a target position, either within a given duration or at a given
 * velocity. An instance holding start velocity, start position and acceleration then gives
 * position and velocity at a moment, and the time to reach a velocity.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

class AccelerationFormula {
    companion object {
        /**
         * Solved from x = x0 + v0·t + a·t²/2, e.g. target 10, start 0, velocity 0 and duration 2
         * give 2·10/4 = 5.
         */
        fun acceleration(targetPos: Float, startPos: Float, startVelocity: Float, duration: Float)
                = 2 * (targetPos - startPos - startVelocity * duration) / (duration * duration)
        /**
         * Solved from v² = v0² + 2a·Δx; equal start and target positions divide by zero, giving an
         * infinite or NaN Float.
         */
        fun accelerationWithoutTime(startVelocity: Float, targetVelocity: Float, startPos: Float, targetPos: Float)
                = (targetVelocity * targetVelocity - startVelocity * startVelocity) / (2f * (targetPos - startPos))
    }

    var startVelocity = 0f
    var startPosition = 0f
    var acceleration = 0f

    fun position(time: Float) = startPosition + startVelocity * time + 0.5f * acceleration * time * time

    fun velocity(time: Float) = startVelocity + acceleration * time

    /**
     * With zero acceleration this divides by zero and yields an infinite or NaN time.
     */
    fun time(targetVelocity: Float) = (targetVelocity - startVelocity) / acceleration
}
