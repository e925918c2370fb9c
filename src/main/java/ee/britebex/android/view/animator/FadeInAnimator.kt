/*
 * Alpha equals the interpolated progress, rising from 0 at the start to 1 at the end.
 */
package ee.britebex.android.view.animator

import android.view.animation.Interpolator

open class FadeInAnimator(duration: Long, interpolator: Interpolator) : FadeAnimator(duration, interpolator) {

    override fun alpha(currentTime: Long) = progress(currentTime)

}
