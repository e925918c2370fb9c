/*
 * Models one-dimensional motion under constant acceleration: position is p0 + v0*t + a*t^2/2 and
 * velocity is v0 + a*t, with t in milliseconds. The acceleration, start velocity and start
 * position start at zero, and the static helpers solve for the acceleration needed to meet given
 * end conditions.
 */
package ee.britebex.android.view.swipeselector;

public class AccelerationFormula {
	
	private float mAcceleration;
	private float mStartVelocity;
	private float mStartPosition;
	
	public AccelerationFormula() {
		mAcceleration = 0;
		mStartVelocity = 0;
		mStartPosition = 0;
	}
	
	public float getPosition(long time) {
		return (float) (mStartPosition + mStartVelocity * (double) time + mAcceleration * 0.5 * (double) time * (double) time);
	}
	
	public float getVelocity(long time) {
		return (float) (mStartVelocity + mAcceleration * (double) time);
	}
	
	public void setAcceleration(float acceleration) {
		mAcceleration = acceleration;
	}
	
	public void setStartPosition(float startPosition) {
		mStartPosition = startPosition;
	}
	
	public void setStartVelocity(float startVelocity) {
		mStartVelocity = startVelocity;
	}
	
	public float getAcceleration() {
		return mAcceleration;
	}
	
	public float getStartPosition() {
		return mStartPosition;
	}
	
	public float getStartVelocity() {
		return mStartVelocity;
	}
	
	public long getTime(float velocity) {
		// Inverts getVelocity. With v0 = 2 and a = -0.01, getTime(0) is 200. A zero acceleration
		// makes the float division infinite or NaN before the cast to long.
		return (long) ((velocity - mStartVelocity) / mAcceleration);
	}
	
	public static float getAcceleration(float startVelocity, float endVelocity, float endPosition, float startPosition) {
		// From v^2 = v0^2 + 2a * distance. Starting at 2, stopping at 0 over 200 gives (0 - 4) /
		// 400 = -0.01.
		return (float) ((double) (endVelocity * endVelocity - startVelocity * startVelocity) / (2 * (endPosition - startPosition)));
	}
	
	public static float getAcceleration(float endPosition, float startPosition, float startVelocity, long time) {
		// Solves p = p0 + v0*t + a*t^2/2 for a. The parameter order differs from the other
		// overload: going 50 from rest in 220 ms gives 100 / 48400, about 0.002066.
		return (float) ((2 * (endPosition - startPosition - startVelocity * (double) time)) / ((double) time * (double) time));
	}

}
