package ee.britebex.android.view.scrollview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * A scroll view that takes no touches while scrolling is disabled, so a held slider knob keeps the
 * drag.
 */
class StoppableScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {

    var scrollingEnabled = true

    /**
     * Not intercepting leaves the whole touch stream to the child that took the down.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean =
        scrollingEnabled && super.onInterceptTouchEvent(event)

    /**
     * Also refuses touches the scroll view would take for itself.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean =
        scrollingEnabled && super.onTouchEvent(event)

}
