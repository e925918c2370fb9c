/*
 * Turns gesture callbacks into ButtonView state changes: a down press inside the button sets
 * pressing, and a single tap clears it, toggles checked for toggleable buttons, starts a
 * background DispatchRunnable and calls the click listener if one is set and clicks are enabled.
 * Fling, scroll, long press and show press are left unhandled.
 */
package app.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import ee.britebex.android.view.button.ButtonView;

public final class ButtonGestureListener implements GestureDetector.OnGestureListener {
    public ButtonView button;

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        ButtonView button = this.button;

        // A press only counts inside the padded content area.
        boolean containsX = x > 0F && x < button.getPaddingLeft() + button.contentWidth + button.getPaddingRight();
        boolean containsY = y > 0F && y < button.getPaddingTop() + button.contentHeight + button.getPaddingBottom();
        // Edges are exclusive: x of 0 or exactly the full padded width does not count.
        if (containsX && containsY) {
            button.pressing = true;
            button.lastInteractionAt = System.currentTimeMillis();
        }

        button.postInvalidate();

        // Returning true keeps GestureDetector delivering the rest of the gesture, including
        // onSingleTapUp.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        // just ignore
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
        // do nothing
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        motionEvent.getX();
        motionEvent.getY();

        ButtonView button = this.button;
        button.pressing = false;
        button.lastInteractionAt = System.currentTimeMillis();

        new Thread(new DispatchRunnable(0, button)).start();

        if (button.toggleable) {
            // The flag flips before the repaint and the listener call, so both see the new state.
            button.checked ^= true;
        }

        button.postInvalidate();

        View.OnClickListener listener = button.clickListener;
        if (listener != null && button.clickEnabled) {
            listener.onClick(button);
        }

        return true;
    }
}
