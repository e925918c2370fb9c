/*
 * Runs the theme selector's time-based animations: scroll bounce-back and fling deceleration,
 * panel expand and collapse, button and frame fade-outs, and the swap between two theme options.
 * Each animation records a System.nanoTime() start and computes its value from elapsed time when a
 * property is read, so nothing ticks on its own. updateParams is meant to run once per frame and
 * writes the current scroll animation position into the shared params, while drawing code reads
 * the multipliers and activeness values. Deceleration reads and writes params.scrollPosition, asks
 * the bounds object whether the scroll is inside its limits, and hands over to a bounce-back once
 * it slows down.
 */
package ee.britebex.android.view.themeselector

import android.view.animation.DecelerateInterpolator
import kotlin.math.abs

class ThemeSelector2Animations(
    private val params: ThemeSelector2Params,
    private val bounds: ThemeSelector2Bounds
) {

    /**
     * Both theme animations use a DecelerateInterpolator with factor 1.5, but collapse runs 600 ms
     * and expansion 400 ms, so after a swap the outgoing option keeps animating 200 ms longer than
     * the incoming one.
     */
    var themeCollapse = ThemeAnimationData(THEME_COLLAPSING_DURATION, DecelerateInterpolator(1.5f))
    var themeExpand = ThemeAnimationData(THEME_EXPANSION_DURATION, DecelerateInterpolator(1.5f))

    var bounceBack = BounceBackAnimationData()
    var decelerate = DecelerationAnimationData()

    var expansion = ExpansionAnimationData()

    var button = ButtonActivenessData()
    var buttonFrame = ButtonFrameActivenessData()


    /**
     * The order of these checks matters. A running bounce-back writes its position first.
     * hasJustStopped is checked before isRunning because reading it interrupts the deceleration,
     * and the bounce-back it starts takes over from the next frame. Reading decelerate.position
     * advances its stored speed and clock, so it must be read only once per frame.
     */
    fun updateParams() {
        if (bounceBack.isRunning) {
            params.scrollPosition = bounceBack.position
        }

        if (decelerate.hasJustStopped) {
            bounceIntoScrollBounds()
            return
        }

        if (decelerate.isRunning) {
            params.scrollPosition = decelerate.position
            return
        }
    }


    /**
     * Both halves get the same timestamp so they start together.
     */
    fun animateThemeOptionChange(fromIndex: Int, toIndex: Int) {
        val now = System.nanoTime()
        themeCollapse.index = fromIndex
        themeCollapse.startTime = now
        themeExpand.index = toIndex
        themeExpand.startTime = now
    }


    /**
     * Eases from the current scroll position to the nearest legal one, for example from -120 to
     * -88 when the minimum is -88. If the position is already inside the bounds, from and to are
     * equal and the animation holds still for its 700 ms.
     */
    fun bounceIntoScrollBounds() {
        val from = params.scrollPosition
        val to = bounds.getClosestLegalScrollPosition()
        bounceBack.start(from, to)
    }


    /**
     * The velocity is in scroll units per second, because elapsed time is converted to seconds
     * before it is applied.
     */
    fun decelerate(velocity: Float) {
        decelerate.start(velocity)
    }

    /**
     * Cancelling the button fade makes it report not animating at once, so its activeness drops
     * straight back to the value given by params.isExpanded.
     */
    fun expand() {
        expansion.startExpansion()
        button.cancel()
        buttonFrame.cancel()
    }

    /**
     * Each fade is delayed by COLLAPSE_DURATION, so the button and frame stay fully active (1)
     * during the 200 ms collapse. Only then do they fade, over 300 ms and 1000 ms respectively.
     */
    fun collapse() {
        expansion.startCollapse()
        button.startFadeOut(COLLAPSE_DURATION)
        buttonFrame.startFadeOut(COLLAPSE_DURATION)
    }

    /**
     * Stops only the scroll animations; the expansion, button and theme option animations keep
     * running on their own clocks.
     */
    fun interrupt() {
        bounceBack.interrupt()
        decelerate.interrupt()
    }

    /** Is any of the scroll, expansion or button animations running */
    val isAnimating: Boolean get() =
        bounceBack.isRunning || decelerate.isRunning || expansion.isRunning || button.isAnimating || buttonFrame.isAnimating

    /**
     * True while either half of a theme swap is within its duration, whatever the index.
     */
    fun isThemeOptionAnimating(): Boolean =
        themeCollapse.isRunning || themeExpand.isRunning

    /** Is the theme option being animated at the given index */
    fun isThemeOptionAnimationRunning(index: Int): Boolean =
        isThemeExpanding(index) || isThemeCollapsing(index)

    fun isThemeExpanding(index: Int): Boolean =
        themeCollapse.index == index && themeCollapse.isRunning

    fun isThemeCollapsing(index: Int): Boolean =
        themeExpand.index == index && themeExpand.isRunning

    /** Animation data of the theme option at the given index, or null if it isn't animating */
    private fun themeOptionAnimation(index: Int) = when {
        isThemeExpanding(index) -> themeExpand
        isThemeCollapsing(index) -> themeCollapse
        else -> null
    }


    /**
     * Converts a span in nanoseconds to seconds as a float; for example, 16_000_000 becomes 0.016.
     */
    private fun getNanosInSeconds(time: Long) = time / 1_000_000_000f


    /**
     * Eases between two scroll positions over BOUNCE_BACK_DURATION. It starts out interrupted, so
     * isRunning stays false until start is called.
     */
    class BounceBackAnimationData {

        private var fromPosition = 0f
        private var toPosition = 0f
        private var startTime = 0L
        private var isInterrupted = true

        /**
         * True only from start until 700 ms later, unless interrupted. position is only read while
         * this holds, which keeps progress within 0..1.
         */
        val isRunning
            get() = !isInterrupted && System.nanoTime() - startTime < BOUNCE_BACK_DURATION

        val position: Float
            get() {
                // With factor 1.9 the ease is 1 - (1 - t)^3.8, so halfway through the duration the
                // motion is already about 93% complete.
                val ease = DecelerateInterpolator(1.9f).getInterpolation(progress)
                return fromPosition + (toPosition - fromPosition) * ease
            }

        fun start(fromPosition: Float, toPosition: Float) {
            this.fromPosition = fromPosition
            this.toPosition = toPosition
            isInterrupted = false
            startTime = System.nanoTime()
        }

        /** Stops the bounce back animation */
        fun interrupt() {
            isInterrupted = true
        }

        /**
         * Not clamped: once the duration has passed, this exceeds 1.
         */
        private val progress get() = (System.nanoTime() - startTime) / BOUNCE_BACK_DURATION.toFloat()

    }


    /**
     * Callers set index and startTime directly, as animateThemeOptionChange does. While startTime
     * is still 0, isRunning is false.
     */
    class ThemeAnimationData(
        val duration: Long,
        private val interpolator: DecelerateInterpolator
    ) {

        var index = 0
        var startTime = 0L

        val isRunning
            get() = System.nanoTime() - startTime < duration

        val progress: Float
            get() {
                // t is clamped before easing, so progress reads 0 before the start and 1 after the
                // end. For example, 200 ms into the 400 ms expansion with factor 1.5, progress is
                // 1 - 0.5^3 = 0.875.
                val t = (System.nanoTime() - startTime) / duration.toFloat()
                return when {
                    t > 1f -> 1f
                    t < 0f -> 0f
                    else -> interpolator.getInterpolation(t)
                }
            }

    }


    /**
     * Uniformly accelerated motion:
     * - Position as a function of time: s(t) = s0 + v0*t + 1/2 * a*t^2
     * - Velocity as a function of time: v(t) = v0 + a*t
     */
    class AccelerationFormula {

        /** The starting position of the object. At t=0, this value will be returned by position(). */
        var startPosition = 0f
        /**
         * time() divides by acceleration, so with zero acceleration the float result is infinite
         * or NaN.
         */
        var startVelocity = 0f
        var acceleration = 0f

        /** s(t) = s0 + v0*t + 1/2 * a*t^2 */
        fun position(time: Float): Float =
            startPosition + startVelocity * time + 0.5f * acceleration * time * time

        /** v(t) = v0 + a*t */
        fun velocity(time: Float): Float =
            startVelocity + acceleration * time

        /** t(v) = (v - v0)/a */
        fun time(targetVelocity: Float): Float =
            (targetVelocity - startVelocity) / acceleration

        /**
         * Both helpers solve for a. Reaching speed 10 from rest over 5 units needs a = 100 / 10 =
         * 10. Covering 10 units from rest in 2 time units needs a = 10 * 2 / 4 = 5. Equal start
         * and target positions, or a zero duration, divide by zero.
         */
        companion object {

            /** a(s, v) = (v^2 - v0^2) / (2 * (s - s0)) */
            fun accelerationWithoutTime(
                startVelocity: Float,
                targetVelocity: Float,
                startPos: Float,
                targetPos: Float
            ): Float =
                (targetVelocity * targetVelocity - startVelocity * startVelocity) /
                        (2 * (targetPos - startPos))

            /** a(s, t) = (s - s0 - v0*t) * 2 / (t*t) */
            fun acceleration(
                targetPos: Float,
                startPos: Float,
                startVelocity: Float,
                duration: Float
            ): Float =
                ((targetPos - startPos) - startVelocity * duration) * 2 / (duration * duration)

        }

    }

    /**
     * An inner class, because it reads params, bounds and getNanosInSeconds from the enclosing
     * instance. It simulates a fling slowed by friction, restarting the formula each frame from
     * the current position and speed rather than from the fling's start.
     */
    inner class DecelerationAnimationData {

        private var isDirectionPositive = false
        private var lastScrollSpeed = 0f
        private var lastTime = 0L
        private var isInterrupted = true

        val isRunning
            get() = !isInterrupted

        val position: Float
            get() {
                // Deceleration is proportional to the current speed: a = -v / 0.4 = -2.5v inside
                // the bounds, and ten times that outside, so overscroll stops much faster.
                // Example: v = 1000 and a 16 ms frame inside the bounds give a = -2500, a new
                // speed of 1000 - 40 = 960, and an advance of 16 - 0.32 = 15.68 units.
                val acceleration =
                    if (bounds.isScrollInsideBounds()) lastScrollSpeed / -ACCELERATION_FACTOR
                    else lastScrollSpeed / -ACCELERATION_FACTOR * 10

                val formula = AccelerationFormula()
                formula.acceleration = acceleration
                formula.startPosition = params.scrollPosition
                formula.startVelocity = lastScrollSpeed

                // This read overwrites lastScrollSpeed and lastTime, so each read consumes the
                // time since the previous one. The returned position is relative to
                // params.scrollPosition as it stands now.
                val now = System.nanoTime()
                val time = now - lastTime
                lastScrollSpeed = formula.velocity(getNanosInSeconds(time))
                lastTime = now

                return formula.position(getNanosInSeconds(time))
            }

        /** Has this animation just stopped decelerating and was in deceleration mode last frame */
        val hasJustStopped: Boolean
            get() {
                // Reading this interrupts the animation, so it returns true only on the first read
                // after the stop condition holds; every later read returns false.
                if (!isInterrupted && !getShouldKeepDecelerating()) {
                    interrupt()
                    return true
                }
                return false
            }

        /**
         * The sign of the starting velocity is kept so that a sign flip can end the animation. A
         * zero velocity counts as negative and stops at the next check, because a speed of 0 is
         * below the threshold.
         */
        fun start(startVelocity: Float) {
            isDirectionPositive = startVelocity > 0
            lastScrollSpeed = startVelocity
            lastTime = System.nanoTime()
            isInterrupted = false
        }

        /** Stops the deceleration animation */
        fun interrupt() {
            isInterrupted = true
        }

        /**
         * Keeps decelerating while the scroll direction hasn't flipped and the speed is above
         * a threshold, which is higher outside the scroll bounds than inside them.
         */
        private fun getShouldKeepDecelerating(): Boolean {
            // A frame longer than 0.4 s makes the friction step pass zero, which flips the sign of
            // the speed and ends the animation here.
            if (isDirectionPositive && lastScrollSpeed < 0) return false
            if (!isDirectionPositive && lastScrollSpeed > 0) return false
            val speed = abs(lastScrollSpeed)
            // The thresholds are in scroll units per second: 10 inside the bounds and 500 outside.
            return if (bounds.isScrollInsideBounds()) speed > 10 else speed > 500
        }

    }


    /**
     * Produces the panel's open/closed multiplier. Starting one direction resets the other's start
     * time to 0, so normally only the latest request is running, and a finished one holds its end
     * value.
     */
    class ExpansionAnimationData {

        private var expansionStartTime = 0L
        private var collapseStartTime = 0L

        val isRunning
            get() = isCollapsing() || isExpanding()

        val multiplier: Float
            get() = when {
                isCollapsing() && isExpanding() -> when {
                    expansionStartTime > collapseStartTime -> getExpansionMultiplier()
                    else -> getCollapseMultiplier()
                }
                // A finished collapse holds its end value, 0.
                isCollapsing() || collapseStartTime > expansionStartTime -> getCollapseMultiplier()
                else -> getExpansionMultiplier()
            }

        fun startExpansion() {
            collapseStartTime = 0L
            expansionStartTime = System.nanoTime()
        }

        fun startCollapse() {
            expansionStartTime = 0L
            collapseStartTime = System.nanoTime()
        }

        private fun isExpanding() =
            System.nanoTime() - expansionStartTime < EXPANSION_DURATION

        private fun isCollapsing() =
            System.nanoTime() - collapseStartTime < COLLAPSE_DURATION

        /**
         * Eases with factor 1.9: halfway, at 250 ms, this gives 1 - 0.5^3.8 ≈ 0.93. After 500 ms
         * the clamp holds it at 1.
         */
        private fun getExpansionMultiplier(): Float {
            val t = (System.nanoTime() - expansionStartTime) / EXPANSION_DURATION.toFloat()
            return when {
                t > 1f -> 1f
                t < 0f -> 0f
                else -> DecelerateInterpolator(1.9f).getInterpolation(t)
            }
        }

        /**
         * Uses a gentler factor of 0.8 and inverts it: halfway, at 100 ms, the multiplier is
         * 0.5^1.6 ≈ 0.33. It reaches 0 at 200 ms and holds there.
         */
        private fun getCollapseMultiplier(): Float {
            val t = (System.nanoTime() - collapseStartTime) / COLLAPSE_DURATION.toFloat()
            return when {
                t > 1f -> 0f
                t < 0f -> 1f
                else -> 1f - DecelerateInterpolator(0.8f).getInterpolation(t)
            }
        }

    }


    /**
     * An inner class so it can fall back to params.isExpanded once no fade is running.
     */
    inner class ButtonActivenessData {

        private var startTime = 0L

        val isAnimating
            get() = System.nanoTime() - startTime < BUTTON_FADE_OUT_DURATION

        val activeness: Float
            get() {
                // During the delay set by startFadeOut, startTime lies in the future, so
                // isAnimating is already true and t is negative. DecelerateInterpolator() computes
                // 1 - (1 - t)^2, which is then negative and maps to activeness 1. After the delay,
                // for example at t = 0.5, progress is 0.75 and activeness is 0.25.
                if (isAnimating) {
                    val t = (System.nanoTime() - startTime) / BUTTON_FADE_OUT_DURATION.toFloat()
                    val progress = DecelerateInterpolator().getInterpolation(t)
                    return when {
                        progress < 0f -> 1f
                        progress > 1f -> 0f
                        else -> 1f - progress
                    }
                }
                // Outside a fade, including after cancel, activeness is 1 when expanded and 0
                // otherwise.
                return if (params.isExpanded) 1f else 0f
            }

        /**
         * The delay is in nanoseconds and pushes the start into the future.
         */
        fun startFadeOut(delay: Long) {
            startTime = System.nanoTime() + delay
        }

        fun cancel() {
            startTime = 0L
        }

    }


    /**
     * The same kind of fade over 1000 ms, but activeness is computed from elapsed time alone,
     * without checking isAnimating and without falling back to params.
     */
    inner class ButtonFrameActivenessData {

        private var startTime = 0L

        val isAnimating
            get() = System.nanoTime() - startTime < BUTTON_FRAME_FADE_OUT_DURATION

        val activeness: Float
            get() {
                // Before the start, t is negative and activeness is 1; at t = 0.5, activeness is 1
                // - 0.75 = 0.25.
                val t = (System.nanoTime() - startTime) / BUTTON_FRAME_FADE_OUT_DURATION.toDouble()
                val progress = DecelerateInterpolator().getInterpolation(t.toFloat())
                return when {
                    progress < 0f -> 1f
                    progress > 1f -> 0f
                    else -> 1f - progress
                }
            }

        fun startFadeOut(delay: Long) {
            startTime = System.nanoTime() + delay
        }

        fun cancel() {
            startTime = 0L
        }

    }


    /**
     * Every duration is in nanoseconds, so it compares directly with differences of
     * System.nanoTime().
     */
    companion object {
        /** Friction used when decelerating the scroll */
        private const val ACCELERATION_FACTOR = 0.4f
        private const val BOUNCE_BACK_DURATION = 700_000_000L // 700ms
        private const val BUTTON_FADE_OUT_DURATION = 300_000_000L // 300ms
        private const val BUTTON_FRAME_FADE_OUT_DURATION = 1_000_000_000L // 1000ms
        private const val THEME_EXPANSION_DURATION = 400_000_000L // 400ms
        private const val THEME_COLLAPSING_DURATION = 600_000_000L // 600ms
        private const val EXPANSION_DURATION = 500_000_000L  // nanoseconds
        private const val COLLAPSE_DURATION = 200_000_000L  // nanoseconds
    }

}
