/*
 * Provides a shared instance that holds a MultiCallbacks scheduler. The main Looper is passed to
 * the constructor but not stored.
 */
package app.dispatch2;

import android.os.Looper;

import app.sdk.MultiCallbacks;

public final class MainThreadExecutor {
    public static final MainThreadExecutor instance = new MainThreadExecutor(new MultiCallbacks(11), Looper.getMainLooper());
    public final MultiCallbacks scheduler;

    public MainThreadExecutor(MultiCallbacks scheduler, Looper looper) {
        this.scheduler = scheduler;
    }
}
