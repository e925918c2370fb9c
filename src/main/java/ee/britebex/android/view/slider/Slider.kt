/*
 * A themed slider whose value lives in params and is held in 0..1 by the setter. Gestures report a
 * knob grab, a release and each horizontal drag distance through the listener interface. A drag is
 * turned into a value change relative to the knob's travel width. Grab and release redraw the view
 * and then call the optional listeners, which stay null until set.
 */
package ee.britebex.android.view.slider

import android.content.Context
import android.util.AttributeSet

import ee.britebex.android.view.ThemeableView

/**
 * A line with a knob that is dragged between 0 on the left and 1 on the right.
 */
class Slider(context: Context, attrs: AttributeSet) : ThemeableView(context, attrs), SliderGestureListener {

    override val params = SliderParams(context)
    override val bounds = SliderBounds(context, params)
    override val drawer = SliderDrawer(params, bounds)
    override val gestures = SliderGestures(params, bounds, this)

    private var knobGrabbedListener: (() -> Unit)? = null
    private var knobReleasedListener: (() -> Unit)? = null

    init {
        initializeGestureDetector()
    }

    var value: Float
        get() = params.value
        set(value) {
            // Out-of-range values are clamped, so a drag past either end stops at 0 or 1.
            params.value = value.coerceIn(0f, 1f)
            invalidate()
        }

    fun setOnKnobGrabbed(listener: () -> Unit) {
        knobGrabbedListener = listener
    }

    fun setOnKnobReleased(listener: () -> Unit) {
        knobReleasedListener = listener
    }

    override fun onKnobGrabbed() {
        invalidate()
        knobGrabbedListener?.invoke()
    }

    override fun onKnobReleased() {
        invalidate()
        knobReleasedListener?.invoke()
    }

    override fun onKnobPositionChanged(distance: Float) {
        // Goes through the clamping setter: dragging 30 px across a 300 px knob area adds 0.1.
        value += distance / bounds.knobAreaWidth
    }

}
