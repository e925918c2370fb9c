package ee.britebex.android.utils

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Runs the action on the view's message queue, handing it the view itself.
 */
fun <T : View> T.post(action: (T) -> Unit): Boolean = post { action(this) }

/**
 * Runs the action on the main thread after the delay.
 */
fun postDelayed(delayMs: Long, action: () -> Unit) {
    // A new Handler on each call; the action runs on the main thread even when called from
    // another.
    Handler(Looper.getMainLooper()).postDelayed(action, delayMs)
}

/**
 * Blocks the calling thread for the whole time.
 */
fun sleep(ms: Long) = Thread.sleep(ms)
