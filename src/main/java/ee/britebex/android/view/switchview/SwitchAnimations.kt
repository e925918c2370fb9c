/*
 * Groups three theme-based color animators for the switch's stroke, background and text, and
 * registers them with the base class for running state and theme changes. fadeOut starts all three
 * at one timestamp so they stay in step. The drawer then polls the colors with the same uptime
 * clock.
 */
package ee.britebex.android.view.switchview

import android.os.SystemClock
import android.view.animation.DecelerateInterpolator
import ee.britebex.android.theme.Theme
import ee.britebex.android.view.ViewAnimations
import ee.britebex.android.view.animator.ThemeableAlphaOutAnimator
import ee.britebex.android.view.animator.ThemeableColorAnimator

class SwitchAnimations(theme: Theme) : ViewAnimations(theme) {

    private val backgroundOutAnimator = ThemeableAlphaOutAnimator(theme)

    private val strokeAnimator = ThemeableColorAnimator(1000, DecelerateInterpolator(), theme)
    private val textAnimator = ThemeableColorAnimator(theme)

    init {
        addAnimators(backgroundOutAnimator, strokeAnimator, textAnimator)
        addThemeables(backgroundOutAnimator, strokeAnimator, textAnimator)
    }

    fun fadeOut() {
        // One timestamp is shared so that all three animators begin at the same instant.
        val now = SystemClock.uptimeMillis()

        // Each from/to index is set before start. These indices match SwitchParams: background
        // fades from its active color 10, stroke goes from 10 to inactive 8, and text goes from
        // active 3 to inactive 0.
        backgroundOutAnimator.fromThemeColor = 10
        backgroundOutAnimator.start(now)

        strokeAnimator.fromThemeColor = 10
        strokeAnimator.toThemeColor = 8
        strokeAnimator.start(now)

        textAnimator.fromThemeColor = 3
        textAnimator.toThemeColor = 0
        textAnimator.start(now)
    }

    /**
     * Callers must pass times from SystemClock.uptimeMillis, the same clock fadeOut used to start
     * the animators.
     */
    fun strokeColor(currentTime: Long) = strokeAnimator.color(currentTime)
    fun isStrokeAnimating(currentTime: Long) = strokeAnimator.isRunning(currentTime)

    fun backgroundColor(currentTime: Long) = backgroundOutAnimator.color(currentTime)
    fun isBackgroundAnimating(currentTime: Long) = backgroundOutAnimator.isRunning(currentTime)

    fun textColor(currentTime: Long) = textAnimator.color(currentTime)
    fun isTextAnimating(currentTime: Long) = textAnimator.isRunning(currentTime)
}
