/*
 * A straight segment with fixed endpoints in canvas pixels, drawn with whatever paint the caller
 * passes; subclasses override draw to change that paint.
 */
package ee.britebex.android.view.logo;

import android.graphics.Canvas;
import android.graphics.Paint;

class Line {
	
	@SuppressWarnings("unused")
	private static final String TAG = Line.class.getSimpleName();
	
	private float mStartX;
	private float mStartY;
	private float mEndX;
	private float mEndY;
	
	public Line(float startX, float startY, float endX, float endY) {
		mStartX = startX;
		mStartY = startY;
		mEndX = endX;
		mEndY = endY;
	}
	
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawLine(mStartX, mStartY, mEndX, mEndY, paint);
	}

}
