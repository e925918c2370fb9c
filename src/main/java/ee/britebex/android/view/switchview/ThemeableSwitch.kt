/*
 * A themed on/off switch whose state and onSwitch callback live in params. The drawer and the
 * gestures both read params and get invalidate, so they can redraw.
 */
package ee.britebex.android.view.switchview

import android.content.Context
import android.util.AttributeSet

import ee.britebex.android.view.ThemeableView

/**
 * A round on/off switch; a tap flips it and calls onSwitch with the new state.
 */
class ThemeableSwitch(context: Context, attrs: AttributeSet) : ThemeableView(context, attrs) {

    override val params = SwitchParams(context)
    override val bounds = SwitchBounds(params)
    override val drawer = SwitchDrawer(params, bounds, ::invalidate)
    override val gestures = SwitchGestures(params, bounds, ::invalidate)

    /**
     * Runs after gestures is set, as properties initialize in declaration order.
     */
    init {
        initializeGestureDetector()
    }

    fun setStateActive(isActive: Boolean) {
        params.isStateActive = isActive
        invalidate()
    }

    /**
     * Replaces any earlier callback.
     */
    fun setOnSwitch(onSwitch: (Boolean) -> Unit) {
        params.onSwitch = onSwitch
    }

}
