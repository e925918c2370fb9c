/*
 * Hides a view when run: sets its alpha to zero, marks it GONE or INVISIBLE according to
 * goneOnHide, then calls onEnd if one was given.
 */
package app.screen;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class HideViewRunnable implements Runnable {
    public final View view;
    public final boolean goneOnHide;
    public final Function0 onEnd;

    public HideViewRunnable(View view, boolean goneOnHide, Function0 onEnd) {
        this.view = view;
        this.goneOnHide = goneOnHide;
        this.onEnd = onEnd;
    }

    @Override
    public final void run() {
        View view = this.view;
        view.setAlpha(0.0F);
        // GONE gives up the view's layout space, while INVISIBLE keeps it, so neighbouring views
        // do not shift.
        if (this.goneOnHide) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }

        Function0 onEnd = this.onEnd;
        if (onEnd != null) {
            onEnd.invoke();
        }
    }
}
