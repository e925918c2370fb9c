/*
 * Runs a one-shot change to a view's alpha, chosen by an int mode. Mode 0 fades the view out and
 * hides it, and any other mode makes it fully opaque. Either way the optional callback is invoked
 * afterwards.
 */
package app.game;

import kotlin.jvm.functions.Function0;

import android.view.View;

public final class ViewFadeRunnable implements Runnable {
    /**
     * Mode 0 selects the hide branch, and every other value selects the show branch.
     */
    public final int mode;
    public final View view;
    /**
     * May be null; both branches check for null before invoking it.
     */
    public final Function0 callback;

    public ViewFadeRunnable(View v, Function0 callback, int mode) {
        this.mode = mode;
        this.view = v;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                View v1 = this.view;
                v1.setAlpha(0.0F);
                v1.setVisibility(View.INVISIBLE);
                if (this.callback != null) {
                    this.callback.invoke();
                }
                break;
            default:
                View v2 = this.view;
                v2.setAlpha(1.0F);
                if (this.callback != null) {
                    this.callback.invoke();
                }
        }

    }
}
