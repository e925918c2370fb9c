/*
 * Runs on its own thread and polls the wall clock, passing elapsed time to the formula about every
 * 16 ms and giving the resulting position to the listener. Once the finish time passes it calls
 * the finish listener and stops. interrupt ends the loop without that callback and blocks any
 * further position reports.
 */
package ee.britebex.android.view.swipeselector;

public class Animator implements Runnable {
	
	public interface OnPositionChangedListener {
		public void onPositionChanged(float position);
	}
	
	public interface OnAnimationFinishedListener {
		public void onAnimationFinished();
	}
	
	private OnPositionChangedListener mPositionListener;
	private OnAnimationFinishedListener mFinishedListener;
	private boolean mIsInterrupted;
	private boolean mIsRunning;
	private AccelerationFormula mFormula;
	private long mStartTime;
	private long mFinishTime;
	
	public Animator(long startTime, long finishTime, AccelerationFormula formula) {
		mStartTime = startTime;
		mFinishTime = finishTime;
		mFormula = formula;
		mIsInterrupted = false;
		mIsRunning = false;
		mPositionListener = null;
		mFinishedListener = null;
	}
	
	public void setOnPositionChangedListener(OnPositionChangedListener listener) {
		mPositionListener = listener;
	}
	
	public void setOnAnimationFinishedListener(OnAnimationFinishedListener listener) {
		mFinishedListener = listener;
	}
	
	public void interrupt() {
		mIsInterrupted = true;
	}
	
	public boolean isRunning() {
		return mIsRunning;
	}

	@Override
	public void run() {
		mIsRunning = true;
		long currentTime;
		// Starting at 0 lets the first pass sample right away.
		long deltaT = 0;
		while (!mIsInterrupted) {
			currentTime = System.currentTimeMillis();
			if (currentTime > mFinishTime) {
				// The finish callback runs on this thread before mIsRunning is reset, so a chained
				// animator started in it overlaps this one briefly.
				onAnimationFinished();
				break;
			} else if (currentTime - deltaT >= 16) {
				deltaT = currentTime;
				// Time is measured from mStartTime, so each formula starts at t = 0.
				onPositionChanged(currentTime - mStartTime);
			}
		}
		mIsRunning = false;
	}
	
	private void onPositionChanged(long time) {
		// Checked again because interrupt can come from another thread after the loop condition
		// was read.
		if (mIsInterrupted) {
			return;
		}
		if (mPositionListener == null) {
			return;
		}
		float position = mFormula.getPosition(time);
		mPositionListener.onPositionChanged(position);
	}
	
	private void onAnimationFinished() {
		if (mFinishedListener == null) {
			return;
		}
		mFinishedListener.onAnimationFinished();
	}
	
	

}
