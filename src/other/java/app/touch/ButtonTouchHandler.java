/*
 * Turns touch gestures on a view into press, toggle, click and long-press behaviour, all kept in a
 * shared ButtonState. Down marks the button pressed. Up, cancel and single tap clear it and
 * refresh the animator, and each change asks the InvalidateCallback for a redraw. Checkable
 * buttons click on down. Other buttons click on single tap up. Every click goes through
 * performClick, which drops clicks that come sooner than the configured interval after the last
 * accepted click.
 */
package app.touch;

import android.os.SystemClock;
import android.view.View;

import action.DelayedCallback;
import util.AndroidUtils;
import ui.canvasview.GestureHandler;

/**
 * Input handler for {@link ee.britebex.android.view.button.ThemeableButton}.
 */
public final class ButtonTouchHandler extends GestureHandler {

    public final android.view.View view;
    public final ButtonState state;
    public final InvalidateCallback invalidator;

    public ButtonTouchHandler(android.view.View view, ButtonState params,
                              InvalidateCallback invalidator) {
        i5.h_2.e(view, "view");
        i5.h_2.e(params, "params");
        this.view = view;
        this.state = params;
        this.invalidator = invalidator;
    }

    @Override
    public boolean onDown(android.view.MotionEvent event) {
        i5.h_2.e(event, "event");
        // Taken before any other work so the debounce check in performClick uses the moment the
        // finger went down.
        long updateTime = SystemClock.uptimeMillis();
        ButtonState state = this.state;

        // A disabled button returns false here and its state is left untouched.
        if (!state.enabled) {
            return false;
        }

        state.pressed = true;
        state.pressing = true;
        invalidator.b();

        // Checkable buttons act on down: with stickyToggle the checked flag flips at once, and the
        // click fires now, not on release.
        if (state.checkable) {
            if (state.stickyToggle) {
                state.checked = !state.checked;
            }
            return performClick(updateTime);
        }

        return true;
    }

    @Override
    public void onLongPress(android.view.MotionEvent event) {
        i5.h_2.e(event, "event");

        // The view's own long click runs even when the button is no longer pressed.
        view.performLongClick();

        ButtonState state = this.state;

        if (!state.pressed) {
            return;
        }

        h5.a_2 longPressListener = state.longPressListener;

        // With no long-press listener, nothing is scheduled. With one, it runs once at once, then
        // a DelayedCallback holding this handler is posted after longPressDelayMillis.
        if (longPressListener != null) {
            longPressListener.b();
            AndroidUtils.runDelayed(state.longPressDelayMillis, new DelayedCallback(1, this));
        }
    }

    @Override
    public boolean onSingleTapUp(android.view.MotionEvent event) {
        i5.h_2.e(event, "event");
        long updateTime = SystemClock.uptimeMillis();
        ButtonState state = this.state;

        state.pressed = false;
        state.pressing = false;

        // Checkable buttons already clicked in onDown, so they return false here and a second
        // click is avoided.
        if (state.checkable || !state.enabled) {
            return false;
        }

        // With stickyToggle, the animation only updates when the button goes from checked to
        // unchecked. Going from unchecked to checked skips it.
        if (state.stickyToggle) {
            boolean checkedOld = state.checked;
            state.checked = !checkedOld;
            if (checkedOld) {
                state.getAnimator().updateAnimations(updateTime);
            }
        }
        else {
            state.getAnimator().updateAnimations(updateTime);
        }

        invalidator.b();
        // The redraw is requested before the click listener runs, so it reflects the new pressed
        // and checked flags.
        return performClick(updateTime);
    }

    @Override
    public boolean onTouchUp(android.view.MotionEvent event) {
        i5.h_2.e(event, "event");
        long updateTime = SystemClock.uptimeMillis();
        ButtonState state = this.state;

        state.pressed = false;
        state.pressing = false;

        if (!state.enabled) {
            return false;
        }

        // A checked button skips the animation update, so it keeps its checked look after the
        // finger lifts.
        if (!state.checked) {
            state.getAnimator().updateAnimations(updateTime);
        }

        invalidator.b();
        return true;
    }

    @Override
    public boolean onTouchCancel(android.view.MotionEvent event) {
        i5.h_2.e(event, "event");
        long updateTime = SystemClock.uptimeMillis();
        ButtonState state = this.state;

        // Pressed state is cleared before the enabled check, so a pending long press is ignored.
        state.pressed = false;
        state.pressing = false;

        if (!state.enabled) {
            return false;
        }

        // Matches onTouchUp, so a cancelled gesture settles the same way as a release.
        if (!state.checked) {
            state.getAnimator().updateAnimations(updateTime);
        }

        invalidator.b();
        return true;
    }

    public final boolean performClick(long updateTime) {
        ButtonState state = this.state;
        View.OnClickListener clickListener = state.clickListener;

        // Without a listener the call returns false, and lastClickTime is not moved.
        if (clickListener == null) {
            return false;
        }

        // Example: lastClickTime 5000, clickIntervalMillis 100. A call at 5099 is rejected because
        // 5099 < 5100. A call at 5100 passes.
        if (updateTime < state.lastClickTime + state.clickIntervalMillis) {
            return false;
        }

        this.view.playSoundEffect(android.view.SoundEffectConstants.CLICK);
        // The time is recorded before the listener runs, so a click the listener triggers itself
        // within the interval is dropped.
        state.lastClickTime = updateTime;
        clickListener.onClick(this.view);

        return true;
    }
}
