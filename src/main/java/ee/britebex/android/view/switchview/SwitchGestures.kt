/*
 * Handles touches on the switch circle. onDown marks a temporary pressed state, a single tap
 * toggles isStateActive and notifies onSwitch, and up or cancel clears the pressed state. Each
 * path that changes state calls invalidate so the drawer repaints.
 */
package ee.britebex.android.view.switchview

import android.view.MotionEvent
import ee.britebex.android.view.ViewGestures
import ee.britebex.android.view.utils.isIn

class SwitchGestures(
    private val params: SwitchParams,
    private val bounds: SwitchBounds,
    private val invalidate: () -> Unit
) : ViewGestures() {

    override fun onDown(e: MotionEvent?): Boolean {
        return if (e != null && e.isIn(bounds.backgroundBounds)) {
            params.isTemporarilyActive = true
            invalidate()
            true
        } else {
            false
        }
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return if (e != null && e.isIn(bounds.backgroundBounds)) {
            // The fade starts only when turning off, carrying the active colors over to the
            // inactive ones.
            if (params.isStateActive) {
                params.animations.fadeOut()
            }

            params.isStateActive = !params.isStateActive
            // The callback receives the new state, read after the toggle.
            params.onSwitch?.invoke(params.isStateActive)
            invalidate()
            true
        } else {
            false
        }
    }

    override fun onUp(e: MotionEvent) = onCancel(e)

    override fun onCancel(e: MotionEvent): Boolean {
        val wasActive = params.isTemporarilyActive
        params.isTemporarilyActive = false
        invalidate()

        // When a press ends while the switch is off, colors fade from the pressed look back to
        // inactive. The return value reports whether a press was in progress.
        if (wasActive && !params.isStateActive) {
            params.animations.fadeOut()
        }
        return wasActive
    }
}
