/*
 * Fades a color out by passing the falling fade-out alpha to withTransparency at the given time.
 */
package ee.britebex.android.view.animator

import android.view.animation.Interpolator

import ee.britebex.android.view.utils.withTransparency

open class AlphaOutAnimator(duration: Long, interpolator: Interpolator) : FadeOutAnimator(duration, interpolator) {

    fun color(fromColor: Int, currentTime: Long) = fromColor.withTransparency(alpha(currentTime))

}
