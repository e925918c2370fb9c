/*
 * Plugs the logo's params, bounds and drawer into ThemeableView and supplies its gestures. The
 * gesture detector is set up in init, which runs after these property initializers have assigned
 * them.
 */
package ee.britebex.android.minesweeper.view.logo

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import ee.britebex.android.view.ThemeableView
import ee.britebex.android.view.ViewGestures

/**
 * The mine logo; a tap reaches the click listener and a long press the long-click listener.
 */
class MinesweeperLogoView(context: Context, attrs: AttributeSet) : ThemeableView(context, attrs) {

    override val params = MinesweeperLogoParams(context)
    override val bounds = MinesweeperLogoBounds()
    override val drawer = MinesweeperLogoDrawer(params, bounds)
    override val gestures = object : ViewGestures() {
        // Claiming the down event lets the detector report the later tap or long press.
        override fun onDown(e: MotionEvent?) = true

        override fun onSingleTapUp(e: MotionEvent?) = performClick()

        override fun onLongPress(e: MotionEvent?) {
            performLongClick()
        }
    }

    init {
        initializeGestureDetector()
    }

}
