/*
 * Turns touch gestures into ButtonParams state and then requests a redraw. A press marks the
 * button temporarily active, so it is drawn as active. Up, cancel and tap clear that flag and
 * start the fade-out, unless the button stays active as a switched-on switch. Buttons marked
 * isSensitive fire their click and switch toggle on down, and onSingleTapUp ignores them, so a
 * click is never reported twice.
 */
package ee.britebex.android.view.button

import android.view.MotionEvent
import android.view.View

import ee.britebex.android.view.ViewGestures

class ButtonGestures(
    private val view: View,
    private val params: ButtonParams,
    private val invalidate: () -> Unit
) : ViewGestures() {

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        if (e == null) return false
        // Sensitive buttons already clicked in onDown.
        if (params.isSensitive) return false

        params.apply {
            isTemporarilyActive = false
            updateLastTouched()
            when {
                // A switch fades out only when the tap turns it off. An ordinary button always
                // fades, because it never stays active.
                isSwitch -> {
                    isActive = !params.isActive
                    if (!isActive) {
                        animations.startFadeOut()
                    }
                }

                else -> {
                    animations.startFadeOut()
                }
            }
        }

        // The redraw is requested before the listener runs, so the new state is drawn even if the
        // listener takes a while.
        invalidate()
        params.listener?.onClick(view)

        return true
    }

    override fun onUp(e: MotionEvent): Boolean {
        params.apply {
            updateLastTouched()
            isTemporarilyActive = false
            if (!params.isActive) {
                animations.startFadeOut()
            }
        }

        invalidate()
        return true
    }


    override fun onDown(e: MotionEvent?): Boolean {
        if (e == null) return false

        params.apply {
            updateLastTouched()
            isTemporarilyActive = true
        }

        invalidate()

        // For sensitive buttons, the toggle and click happen at the moment of touching instead of
        // on release.
        if (params.isSensitive) {
            params.apply {
                if (isSwitch) {
                    isActive = !params.isActive
                }
            }
            params.listener?.onClick(view)
        }

        return true
    }

    override fun onCancel(e: MotionEvent): Boolean {
        params.apply {
            updateLastTouched()
            isTemporarilyActive = false
            if (!isActive) {
                animations.startFadeOut()
            }
        }

        invalidate()
        return true
    }

    companion object {
        private val TAG = ButtonGestures::class.java.simpleName
    }

}
