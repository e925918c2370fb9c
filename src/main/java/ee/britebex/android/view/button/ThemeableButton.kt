package ee.britebex.android.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import ee.britebex.android.view.ThemeableView

/**
 * A button drawn from the theme; taps reach the click listener through ButtonGestures. A locked
 * button is drawn disabled and takes no touches.
 */
open class ThemeableButton(context: Context, attrs: AttributeSet) : ThemeableView(context, attrs) {

    /**
     * The layout's XML attributes are read into the params before the bounds, drawer and gestures
     * are built on them.
     */
    override val params = ButtonParams(context).apply { obtainAttributes(attrs) }
    override val bounds = ButtonBounds(params)
    override val drawer = ButtonDrawer(params, bounds, ::invalidate)
    override val gestures = ButtonGestures(this, params, ::invalidate)

    /**
     * Property initialisers run first, so the gestures are set when the detector is built.
     */
    init {
        initializeGestureDetector()
    }

    /**
     * A new text needs a new width, so the layout is requested again.
     */
    var text: String?
        get() = params.text
        set(value) {
            params.text = value
            requestLayout()
            invalidate()
        }

    fun setActive(isActive: Boolean) {
        params.isActive = isActive
        invalidate()
    }

    fun setLocked(isLocked: Boolean) {
        params.isEnabled = !isLocked
        invalidate()
    }

    /**
     * Kept in the params instead of View's own listener, so View's click handling never calls it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        params.listener = listener
    }

    /**
     * While locked even the down is refused, so no gesture starts.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean =
        params.isEnabled && super.onTouchEvent(event)

}
