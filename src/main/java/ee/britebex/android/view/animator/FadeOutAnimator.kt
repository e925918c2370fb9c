/*
 * Alpha is one minus the progress, falling from 1 at the start to 0 at the end.
 */
package ee.britebex.android.view.animator

import android.view.animation.Interpolator

open class FadeOutAnimator(duration: Long, interpolator: Interpolator) : FadeAnimator(duration, interpolator) {

    override fun alpha(currentTime: Long) = 1 - progress(currentTime)

}
