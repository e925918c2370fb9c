/*
 * Runs scroll animations for SwipeSelectorView: each phase is an Animator on its own thread
 * following an AccelerationFormula, and every sampled position reaches the view as the change
 * since the previous one. Every public animation restarts the relative positions at zero.
 * Multi-phase animations chain through finish listeners that start the next phase with
 * newAnimation, which interrupts the current animator first. The last listener reports the exact
 * end position, so the deltas sum to the target even though sampling is coarse.
 */
package ee.britebex.android.view.swipeselector;

import ee.britebex.android.view.swipeselector.Animator.OnAnimationFinishedListener;
import ee.britebex.android.view.swipeselector.Animator.OnPositionChangedListener;

public class AnimationController implements OnPositionChangedListener {

	private static final String TAG = AnimationController.class.getSimpleName();
	
	private static final int ANIMATION_DURATION_MS = 440;
	private static final int BOOMERANG_ANIMATION_DURATION_MS = 360;
	
	private SwipeSelectorView mView;
	private Animator mAnimator;
	private float mStartPosition;
	/**
	 * The last position sent to the view; onPositionChanged subtracts it so the view receives
	 * deltas.
	 */
	private float mLastPosition;
	private int mAnimationDuration;
	
	
	public AnimationController(SwipeSelectorView view) {
		mView = view;
		mAnimator = null;
		mAnimationDuration = ANIMATION_DURATION_MS;
	}
	
	public void decelerate(float startVelocity, float targetPosition) {
		mStartPosition = 0;
		mLastPosition = 0;
		long startTime = System.currentTimeMillis();
		// Picks the deceleration that reaches zero velocity exactly at targetPosition. A start
		// velocity of 2 px/ms with a target of 200 gives -0.01, and getTime(0) then gives 200 ms.
		float acceleration = AccelerationFormula.getAcceleration(startVelocity, 0, targetPosition, mStartPosition);
		AccelerationFormula formula = new AccelerationFormula();
		formula.setAcceleration(acceleration);
		formula.setStartVelocity(startVelocity);
		formula.setStartPosition(mStartPosition);
		long finishTime = startTime + formula.getTime(0);
		// Started here directly rather than through newAnimation, so no interrupt is sent to a
		// previous animator.
		mAnimator = new Animator(startTime, finishTime, formula);
		mAnimator.setOnPositionChangedListener(this);
		mAnimator.setOnAnimationFinishedListener(new OnAnimationFinishedListener() {

			@Override
			public void onAnimationFinished() {
				// Reports the exact target, so the total of the deltas lands on it whatever the
				// last sample was.
				onPositionChanged(targetPosition);
			}
			
		});
		Thread animationThread = new Thread(mAnimator);
		animationThread.start();
	}
	
	public void accelerateAndDecelerate(final float targetPosition) {
		mStartPosition = 0;
		mLastPosition = 0;
		long halfAnimationDuration = mAnimationDuration / 2;
		float halfDistance = targetPosition / 2;
		// The first half accelerates from rest to cover half the distance in half the time. With
		// 440 ms and a target of 100, that is 50 px in 220 ms, a is about 0.002066, and the speed
		// at the midpoint is about 0.4545 px/ms.
		float acceleration = AccelerationFormula.getAcceleration(halfDistance, 0, 0, halfAnimationDuration);
		AccelerationFormula firstFormula = new AccelerationFormula();
		firstFormula.setAcceleration(acceleration);
		AccelerationFormula secondFormula = new AccelerationFormula();
		// The mirror phase starts at the midpoint with the peak speed and slows by the same
		// amount, reaching zero speed exactly at the target. Each animator measures time from its
		// own start, so this formula begins at t = 0.
		secondFormula.setAcceleration(-acceleration);
		secondFormula.setStartPosition(halfDistance);
		secondFormula.setStartVelocity(firstFormula.getVelocity(halfAnimationDuration));
		long startTime = System.currentTimeMillis();
		long middleTime = startTime + halfAnimationDuration;
		long finishTime = middleTime + halfAnimationDuration;
		OnAnimationFinishedListener secondFinished = new OnAnimationFinishedListener() {

			@Override
			public void onAnimationFinished() {
				onPositionChanged(targetPosition);
			}
			
		};
		final long finalMiddleTime = middleTime;
		final long finalFinishTime = finishTime;
		// The second phase starts only after the first animator reports that it has finished.
		newAnimation(startTime, middleTime, firstFormula, new OnAnimationFinishedListener() {

			@Override
			public void onAnimationFinished() {
				newAnimation(finalMiddleTime, finalFinishTime, secondFormula, secondFinished);
			}
		});
	}
	
	public void boomerang(float x) {
		mStartPosition = 0;
		mLastPosition = 0;
		// Three phases over 360 ms: speed up over 90 ms to reach x/2, then slow to a stop at x
		// after another 90 ms and come back through x/2 at 270 ms, then slow over the last 90 ms
		// to stop at 0.
		float halfDistance = x / 2;
		long quarterTime = BOOMERANG_ANIMATION_DURATION_MS / 4;
		float acceleration = AccelerationFormula.getAcceleration(halfDistance, 0, 0, quarterTime);
		AccelerationFormula firstFormula = new AccelerationFormula();
		firstFormula.setAcceleration(acceleration);
		AccelerationFormula secondFormula = new AccelerationFormula();
		secondFormula.setAcceleration(-acceleration);
		secondFormula.setStartPosition(halfDistance);
		secondFormula.setStartVelocity(firstFormula.getVelocity(quarterTime));
		AccelerationFormula thirdFormula = new AccelerationFormula();
		thirdFormula.setAcceleration(acceleration);
		// At 180 ms into the second phase the velocity is the exact negative of the peak, so the
		// third phase leaves x/2 heading back toward 0.
		thirdFormula.setStartVelocity(secondFormula.getVelocity(quarterTime * 2));
		thirdFormula.setStartPosition(halfDistance);
		long startTime = System.currentTimeMillis();
		final long firstTime = startTime + quarterTime;
		final long secondTime = startTime + quarterTime * 4;
		// Despite the names, thirdTime (start plus 270 ms) is when the third phase starts, and
		// secondTime (start plus 360 ms) is when everything ends.
		final long thirdTime = secondTime - quarterTime;
		final OnAnimationFinishedListener thirdFinished = new OnAnimationFinishedListener() {

			@Override
			public void onAnimationFinished() {
				// mStartPosition is 0 here, so this snaps the view back to where the boomerang
				// began.
				onPositionChanged(mStartPosition);
			}
			
		};
		final OnAnimationFinishedListener secondFinished = new OnAnimationFinishedListener() {

			@Override
			public void onAnimationFinished() {
				newAnimation(thirdTime, secondTime, thirdFormula, thirdFinished);
			}
		};
		newAnimation(startTime, firstTime, firstFormula, new OnAnimationFinishedListener() {

			@Override
			public void onAnimationFinished() {
				newAnimation(firstTime, thirdTime, secondFormula, secondFinished);
			}
		});
	}
	
	/**
	 * Reflects only the most recently created animator.
	 */
	public boolean isRunning() {
		if (mAnimator == null) {
			return false;
		}
		return mAnimator.isRunning();
	}
	
	public void interrupt() {
		if (mAnimator != null) {
			mAnimator.interrupt();
		}
	}
	
	public void setAnimationDuration(int milliseconds) {
		mAnimationDuration = milliseconds;
	}

	@Override
	public void onPositionChanged(float position) {
		// The view receives only the change since the last report, not the absolute position.
		mView.onScrollPositionChanged(position - mLastPosition);
		mLastPosition = position;
	}
	
	private void newAnimation(long startTime, long finishTime, AccelerationFormula formula, OnAnimationFinishedListener listener) {
		interrupt();
		mAnimator = new Animator(startTime, finishTime, formula);
		mAnimator.setOnPositionChangedListener(this);
		mAnimator.setOnAnimationFinishedListener(listener);
		Thread animationThread = new Thread(mAnimator);
		animationThread.start();
	}
	
}
