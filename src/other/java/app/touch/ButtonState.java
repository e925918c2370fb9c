/*
 * Holds the drawing and interaction state of one button, which the touch handler reads and updates
 * on every gesture. It owns three anti-aliased paints for outline, fill and label, plus an
 * animation set that is kept on the same theme as the view. Flags such as enabled, checkable,
 * checked and stickyToggle pick the gesture path. The click listener, long-press listener and the
 * two timing fields drive click debouncing and long-press callbacks.
 */
package app.touch;

import O2.u0_2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import theme.Theme;
import util.AndroidUtils;
import widget.ViewParams;

public class ButtonState extends ViewParams {

    public final Paint strokePaint;
    public final Paint fillPaint;
    public final Paint textPaint;

    /**
     * Built in the constructor with the theme current at that time; setTheme later forwards each
     * new theme to it.
     */
    public final ButtonAnimationSet animator;

    public boolean checkable;
    public boolean checked;

    public boolean animated = true;

    public String label;
    public Drawable icon;

    public boolean enabled = true;
    public boolean visible;

    public boolean pressed;
    public boolean pressing;
    public boolean stickyToggle;

    /**
     * Delay in milliseconds passed to the callback that the touch handler schedules after a long
     * press.
     */
    public long longPressDelayMillis = 200;
    /**
     * Minimum gap between accepted clicks. With lastClickTime 1000 and this at 100, a click at
     * 1050 is dropped and one at 1100 runs.
     */
    public long clickIntervalMillis = 100;

    public View.OnClickListener clickListener;
    public h5.a_2 longPressListener;

    /**
     * Uptime in milliseconds of the last click that reached the listener; it starts at 0.
     */
    public long lastClickTime;

    public ButtonState(Context context) {
        super(context);
        i5.h_2.e(context, "context");

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is one density-independent pixel wide, so it looks the same on any screen
        // density.
        strokePaint.setStrokeWidth(AndroidUtils.dpToPx(context, 1.0f));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(u0_2.y(context));

        animator = new ButtonAnimationSet(getTheme(), 0);
    }

    /**
     * Stores the theme and passes it to the animator, so the fields stay in step with what the
     * animator draws.
     */
    @Override public final void setTheme(Theme value) {
        i5.h_2.e(value, "value");
        theme = value;
        getAnimator().setTheme(value);
    }

    @Override
    public final Theme getTheme() {
        return theme;
    }

    public ButtonAnimationSet getAnimator() {
        return animator;
    }

    public boolean hasIcon() {
        return icon != null;
    }
}
