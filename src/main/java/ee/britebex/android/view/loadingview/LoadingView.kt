package ee.britebex.android.view.loadingview

import android.content.Context
import android.util.AttributeSet

import ee.britebex.android.view.ThemeableView

/**
 * A line that grows and shrinks across the view while running.
 */
class LoadingView(context: Context, attrs: AttributeSet) : ThemeableView(context, attrs) {

    override val params = LoadingViewParams(context)
    override val bounds = LoadingViewBounds(params)
    private val animation = LoadingViewAnimation(params)
    override val drawer = LoadingViewDrawer(params, bounds, animation, this)

    var isRunning: Boolean
        get() = params.isRunning
        set(value) {
            // Sets the state directly, without the start and end steps that startRunning and
            // stopRunning take.
            params.isRunning = value
            invalidate()
        }

    fun startRunning() {
        params.start()
        invalidate()
    }

    /**
     * Stops at the end of the current cycle, then calls onEnd.
     */
    fun stopRunning(onEnd: () -> Unit) {
        // params.stop runs before onEnd, so onEnd sees the view already stopped.
        params.end {
            params.stop()
            onEnd()
        }
        invalidate()
    }

}
