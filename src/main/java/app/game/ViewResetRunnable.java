/*
 * Puts a view into one of three visibility states, chosen by mode when run. Mode 0 makes it fully
 * visible and clears its vertical offset, mode 1 removes it from layout, and any other mode hides
 * it while keeping its space.
 */
package app.game;

import android.view.View;

public final class ViewResetRunnable implements Runnable {
    public final int mode;
    public final View view;

    public ViewResetRunnable(View v, int mode) {
        this.mode = mode;
        this.view = v;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                View v = this.view;
                v.setAlpha(1.0F);
                v.setVisibility(View.VISIBLE);
                // Clears any vertical offset, so the view returns to its laid-out position.
                v.setTranslationY(0.0F);
                break;
            case 1:
                this.view.setVisibility(View.GONE);
                break;
            default:
                // INVISIBLE keeps the view's layout space, whereas mode 1's GONE gives it up.
                this.view.setVisibility(View.INVISIBLE);
        }

    }
}
