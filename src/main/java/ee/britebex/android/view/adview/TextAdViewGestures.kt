/*
 * Turns taps into listener calls using the touch areas from TextAdViewBounds, and accepts a
 * gesture on down only when it starts inside the bounds.
 */
package ee.britebex.android.view.adview

import android.view.MotionEvent

import ee.britebex.android.view.ViewGestures
import ee.britebex.android.view.utils.isIn

class TextAdViewGestures(private val bounds: TextAdViewBounds, private val listener: TextAdViewGestureListener) : ViewGestures() {

    override fun onDown(event: MotionEvent?) = event?.isIn(bounds) ?: false

    override fun onSingleTapUp(event: MotionEvent?): Boolean {

        if(event == null) return false

        // Checked before the text, so a tap where both areas overlap counts as closing.
        if(event.isIn(bounds.closeIconTouchBounds)) {
            listener.onCloseClicked()
            return true
        }

        if(event.isIn(bounds.textTouchBounds)) {
            listener.onAdClicked()
            return true
        }

        return false
    }


}
