/*
 * Fades a color in by passing the rising fade-in alpha to withTransparency at the given time.
 */
package ee.britebex.android.view.animator

import android.view.animation.Interpolator

import ee.britebex.android.view.utils.withTransparency

open class AlphaInAnimator(duration: Long, interpolator: Interpolator) : FadeInAnimator(duration, interpolator) {

    fun color(fromColor: Int, currentTime: Long) = fromColor.withTransparency(alpha(currentTime))

}
