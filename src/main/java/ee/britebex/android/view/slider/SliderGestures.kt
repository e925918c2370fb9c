/*
 * Turns touch events into knob drag callbacks, with params.isKnobGrabbed as the shared state.
 * onDown sets the flag only when the touch lands inside knobBounds, onScroll forwards movement
 * only while the flag is set, and onUp and onCancel clear it and report the release.
 */
package ee.britebex.android.view.slider

import android.view.MotionEvent
import ee.britebex.android.view.ViewGestures
import ee.britebex.android.view.utils.isIn

class SliderGestures(
    private val params: SliderParams,
    private val bounds: SliderBounds,
    private val listener: SliderGestureListener
) : ViewGestures() {

    override fun onDown(e: MotionEvent?): Boolean {
        return if (e != null && e.isIn(bounds.knobBounds)) {
            params.isKnobGrabbed = true
            listener.onKnobGrabbed()
            true
        } else {
            false
        }
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return if (e1 != null && e2 != null && params.isKnobGrabbed) {
            // GestureDetector's distanceX is the previous x minus the current x, so negating it
            // gives a delta that is positive when the finger moves right.
            listener.onKnobPositionChanged(-distanceX)
            true
        } else false
    }

    override fun onUp(e: MotionEvent) = onCancel(e)

    /**
     * The flag is cleared in both branches, but a release is reported only if a grab came before
     * it.
     */
    override fun onCancel(e: MotionEvent): Boolean {
        return if (params.isKnobGrabbed) {
            listener.onKnobReleased()
            params.isKnobGrabbed = false
            true
        } else {
            params.isKnobGrabbed = false
            false
        }
    }
}
