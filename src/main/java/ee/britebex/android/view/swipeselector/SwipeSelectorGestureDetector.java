/*
 * Passes GestureDetector callbacks to SwipeSelectorView: down and single tap with their
 * coordinates, scroll with its horizontal step, and fling with its total travel and velocity. Long
 * press and show press do nothing.
 */
package ee.britebex.android.view.swipeselector;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeSelectorGestureDetector implements GestureDetector.OnGestureListener {
	
	@SuppressWarnings("unused")
	private static final String TAG = SwipeSelectorGestureDetector.class.getSimpleName();
	
	private SwipeSelectorView mView;
	
	SwipeSelectorGestureDetector(SwipeSelectorView view) {
		mView = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		mView.onTouch(e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Total horizontal travel since the gesture began, positive when the finger moved left.
		float lastPos = e1.getX() - e2.getX();
		// GestureDetector reports pixels per second, so dividing by 1000 gives px/ms. Negating it
		// gives the same sign as lastPos, so -1500 becomes 1.5.
		float velocityms = -velocityX / 1000;
		mView.onFling(lastPos, velocityms, e1);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceX is the previous x minus the current x, so a leftward drag is positive,
		// matching the fling sign.
		mView.onScroll(distanceX, e1);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		mView.onTap(e.getX(), e.getY());
		return true;
	}

}
