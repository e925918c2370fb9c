/*
 * Holds the slider's mutable state shared by bounds, drawer and gestures: value positions the knob
 * between its limits, and isKnobGrabbed gates dragging.
 */
package ee.britebex.android.view.slider

import android.content.Context
import ee.britebex.android.view.ViewParams

class SliderParams(context: Context) : ViewParams(context) {
    var value: Float = 0f

    var isKnobGrabbed: Boolean = false
}
