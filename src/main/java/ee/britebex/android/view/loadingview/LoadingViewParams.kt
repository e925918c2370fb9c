/*
 * Mutable state shared by the loading drawer and animation: the running flag, the cycle start
 * time, and a pending end request with its callback.
 */
package ee.britebex.android.view.loadingview

import android.content.Context
import android.os.SystemClock
import ee.britebex.android.view.ViewParams

class LoadingViewParams(
    context: Context
) : ViewParams(context) {

    var endCalledTime: Long? = null
    var onEnd: (() -> Unit)? = null
    var isRunning = true
    var animationStartTime = SystemClock.uptimeMillis()

    fun stop() {
        isRunning = false
    }

    fun end(onEnd: (() -> Unit)? = null) {
        endCalledTime = SystemClock.uptimeMillis()
        this.onEnd = onEnd
    }

    /**
     * Restarts the cycle at zero and drops any pending end request; stop leaves both untouched.
     */
    fun start() {
        isRunning = true
        animationStartTime = SystemClock.uptimeMillis()
        endCalledTime = null
    }

}
