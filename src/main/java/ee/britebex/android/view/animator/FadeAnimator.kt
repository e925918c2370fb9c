/*
 * Base for animators that turn elapsed time into an alpha value.
 */
package ee.britebex.android.view.animator

import android.view.animation.Interpolator

abstract class FadeAnimator(duration: Long, interpolator: Interpolator) : Animator(duration, interpolator) {

    abstract fun alpha(currentTime: Long): Float

}
