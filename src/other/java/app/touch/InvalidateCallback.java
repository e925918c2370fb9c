package app.touch;

import S4.n_2;

import android.view.View;

import ee.britebex.android.view.button.ThemeableButton;

/**
 * Requests a redraw of a {@link ThemeableButton}.
 */
public final class InvalidateCallback implements h5.a_2 {

    // 0 posts the redraw for the next animation frame, any other value posts a plain invalidate.
    public final int mode;
    public final ThemeableButton button;

    public InvalidateCallback(final ThemeableButton button, final int mode) {
        this.mode = mode;
        this.button = button;
    }

    /**
     * Posts the request and returns at once, so it may be called from any thread; the redraw
     * happens later on the UI thread.
     */
    @Override public Object b() {
        final n_2 unit = n_2.a;
        final View button = this.button;

        switch (mode) {
            case 0:
                button.postInvalidateOnAnimation();
                return unit;
            default:
                button.postInvalidate();
                return unit;
        }
    }
}
