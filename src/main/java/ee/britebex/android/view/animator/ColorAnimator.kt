/*
 * Blends fromColor toward toColor with mergeColor, weighted by the interpolated progress at the
 * given time.
 */
package ee.britebex.android.view.animator

import android.view.animation.Interpolator

import ee.britebex.android.view.utils.mergeColor

open class ColorAnimator(duration: Long, interpolator: Interpolator) : Animator(duration, interpolator) {

    fun color(fromColor: Int, toColor: Int, currentTime: Long) = fromColor.mergeColor(toColor, progress(currentTime))

}
