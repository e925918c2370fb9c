package ee.britebex.android.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** Default gesture and scale listener; every callback leaves the event unhandled. */
public class ViewGestures implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener
{
	// --- INTERFACE: GestureDetector.OnGestureListener ---

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Returning false from onDown can stop GestureDetector reporting later events of the
		// gesture, such as scrolls and flings, for that touch stream.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	/**
	 * A subclass returns true here to mark a tap as handled.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	/**
	 * The distances are the previous position minus the new one, so dragging right gives a
	 * negative distanceX.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	/**
	 * The velocities are in pixels per second, positive towards the right and down.
	 */
	@Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
    {
		return false;
	}

	// --- INTERFACE: ScaleGestureDetector.OnScaleGestureListener ---

	@Override
	public boolean onScale(ScaleGestureDetector scaleGestureDetector)
	{
		// Returning false makes the detector keep accumulating the scale factor until an event is
		// reported as handled.
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector)
	{
		// Returning false makes ScaleGestureDetector ignore the rest of this scale gesture, so
		// onScale is not called.
		return false;
	}

	/**
	 * Final, so subclasses cannot react to the end of a scale gesture here.
	 */
	@Override
	public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector)
	{
	}

	// --- PUBLIC ---

	public boolean onCancel(MotionEvent event)
	{
		// Called by ThemeableView on ACTION_CANCEL, outside the gesture detectors.
		return false;
	}

	public boolean onUp(MotionEvent event)
	{
		// Called by ThemeableView on ACTION_UP; returning true marks the touch handled.
		return false;
	}
}
