/*
 * Runs the button's fade-out as three theme-aware colour animators: background, stroke and
 * content. The init block registers each animator with the base class twice, once as an animator
 * and once as a themeable, so that it runs and follows theme changes. startFadeOut gives all three
 * the same start time. ButtonDrawer then reads colour and isRunning with each frame's timestamp.
 */
package ee.britebex.android.view.button

import android.os.SystemClock

import ee.britebex.android.theme.Theme
import ee.britebex.android.view.ViewAnimations
import ee.britebex.android.view.animator.ThemeableAlphaOutAnimator
import ee.britebex.android.view.animator.ThemeableColorAnimator
import ee.britebex.android.view.utils.withTransparency

class ButtonAnimation(theme: Theme) : ViewAnimations(theme) {

    private val backgroundOutAnimator = ThemeableAlphaOutAnimator(theme)
    private val strokeAnimator = ThemeableColorAnimator(1000L, theme)
    private val contentAnimator = ThemeableColorAnimator(theme)

    init {
        addAnimators(backgroundOutAnimator, strokeAnimator, contentAnimator)
        addThemeables(backgroundOutAnimator, strokeAnimator, contentAnimator)
    }

    fun startFadeOut() {
        // A single timestamp keeps the three animators in lockstep, so they finish together.
        val now = SystemClock.uptimeMillis()
        // Theme colour 10 is the slot ButtonParams uses for activeBackgroundColor, so the fade
        // starts exactly where the active fill left off.
        backgroundOutAnimator.fromThemeColor = 10
        backgroundOutAnimator.start(now)
        // 10 to 8 matches ButtonParams.activeBorderColor to idleBorderColor when the button has a
        // border.
        strokeAnimator.fromThemeColor = 10
        strokeAnimator.toThemeColor = 8
        strokeAnimator.start(now)
        // 3 to 0 matches activeContentColor to idleContentColor in ButtonParams.
        contentAnimator.fromThemeColor = 3
        contentAnimator.toThemeColor = 0
        contentAnimator.start(now)
    }

    fun backgroundColor(time: Long): Int = backgroundOutAnimator.color(time)

    fun strokeColor(time: Long): Int = strokeAnimator.color(time)

    /**
     * This is for borderless buttons. It keeps the stroke animation's timing but ends on the start
     * colour passed through withTransparency(0f), the same value idleBorderColor returns when
     * hasBorder is false. The frame therefore settles on the borderless idle colour instead of
     * theme colour 8.
     */
    fun strokeColorWithoutBorder(time: Long): Int {
        val fromStrokeColor = strokeAnimator.fromColor
        val strokeColorWithoutBorder = fromStrokeColor.withTransparency(0f)
        return strokeAnimator.color(fromStrokeColor, strokeColorWithoutBorder, time)
    }

    fun contentColor(time: Long): Int = contentAnimator.color(time)

    fun isBackgroundAnimating(time: Long) = backgroundOutAnimator.isRunning(time)

    fun isStrokeAnimating(time: Long) = strokeAnimator.isRunning(time)

    fun isContentAnimating(time: Long) = contentAnimator.isRunning(time)
}
