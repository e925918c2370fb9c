/*
 * Fades out a theme color chosen by index, re-read from the current theme on every call so that a
 * theme swap applies mid-animation.
 */
package ee.britebex.android.view.animator

import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.Themeable

class ThemeableAlphaOutAnimator(duration: Long, interpolator: Interpolator, override var theme: Theme) : AlphaOutAnimator(duration, interpolator), Themeable {

    constructor(duration: Long, theme: Theme) : this(duration, DecelerateInterpolator(), theme)
    /**
     * Defaults to a 300 ms decelerating fade.
     */
    constructor(theme: Theme) : this(300, theme)

    var fromThemeColor: Int = 17

    fun color(currentTime: Long): Int {
        return color(theme.getColor(fromThemeColor), currentTime)
    }

    val fromColor get() = theme.getColor(fromThemeColor)
}
