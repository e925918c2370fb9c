/*
 * Draws a line whose alpha fades down and up on a repeating cycle, with the cycle length picked at
 * random once per line so that many lines flicker out of step. Each draw copies the caller's paint
 * and changes only the alpha of its colour, so the shared paint keeps its own alpha.
 */
package ee.britebex.android.view.logo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class BlinkingLine extends Line {
	
	private static final long MIN_BLINK_DURATION_MS = 2000;
	private static final long MAX_BLINK_DURATION_MS = 8000;
	
	private static final int MIN_ALPHA_VALUE = 16;
	private static final int MAX_ALPHA_VALUE = 255;
	
	private long mBlinkDuration;

	public BlinkingLine(float startX, float startY, float endX, float endY) {
		super(startX, startY, endX, endY);
		// Math.random() is below 1, so the period falls between 2000 and 8000 ms inclusive.
		mBlinkDuration = getRandom(MIN_BLINK_DURATION_MS, MAX_BLINK_DURATION_MS);
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		Paint newPaint = new Paint(paint);
		newPaint.setColor(applyTransparencyToColor(paint.getColor(), getTransparency()));
		super.draw(canvas, newPaint);
	}
	
	private int applyTransparencyToColor(int color, int transparency) {
		return Color.argb(transparency, Color.red(color), Color.green(color), Color.blue(color));
	}
	
	private int getTransparency() {
		long currentTime = System.currentTimeMillis();
		long time = currentTime % mBlinkDuration;
		// Triangle wave: the distance from mid-cycle ranges from 0 to half the period. For a 4000
		// ms period, 0 ms into the cycle gives 16 + 0.5 * 239 = 135, and 2000 ms gives 16.
		return MIN_ALPHA_VALUE + (int) ((float) Math.abs(time - mBlinkDuration / 2) / (float) mBlinkDuration * (MAX_ALPHA_VALUE - MIN_ALPHA_VALUE));
	}
	
	private static long getRandom(long min, long max) {
		// Scaling by (max - min + 1) and truncating makes max reachable, for example 0.99999 *
		// 6001 gives 6000, so the result is 8000.
		return min + (long) (Math.random() * (max - min + 1));
	}
	

}
