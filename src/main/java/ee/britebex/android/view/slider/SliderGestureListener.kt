/*
 * Receives slider callbacks from SliderGestures: the knob was grabbed, it was released, or it was
 * dragged by a horizontal delta.
 */
package ee.britebex.android.view.slider

interface SliderGestureListener {
    fun onKnobGrabbed()
    fun onKnobReleased()
    fun onKnobPositionChanged(distance: Float)
}
