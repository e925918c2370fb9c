/*
 * Passes only press and tap-up coordinates to ButtonView. Fling and scroll return false, so they
 * are left unconsumed, and long press and show press are ignored.
 */
package ee.britebex.android.view.button;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ButtonGestureDetector implements GestureDetector.OnGestureListener {

	private ButtonView mView;
	
	public ButtonGestureDetector(ButtonView ButtonView) {
		mView = ButtonView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		mView.onTouch(e.getX(), e.getY());
		// GestureDetector returns onDown's result for the down event, so true marks the gesture as
		// handled.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		mView.onTapUp(e.getX(), e.getY());
		return true;
	}

}
