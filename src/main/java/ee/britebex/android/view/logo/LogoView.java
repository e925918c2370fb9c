/*
 * Draws a square grid logo: two fat lines on each axis at the thirds, and short blinking dashes
 * along the other inner grid lines. Measuring squares the view and rebuilds all segments from the
 * padded size, and drawing paints the dashes first and the fat lines on top. Both paints take
 * their colour from the theme, so until setTheme is called they keep the default paint colour.
 * startAnimation starts a background thread that requests a redraw about every 64 ms until
 * stopAnimation clears the shared flag, and each redraw re-reads the clock for every dash's alpha.
 */
package ee.britebex.android.view.logo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ee.britebex.android.theme.Theme;
import ee.britebex.android.theme.Themeable;
import ee.britebex.android.view.utils.Utils;

import java.util.LinkedList;
import java.util.List;

public class LogoView extends View implements Themeable {
	
	@SuppressWarnings("unused")
	private static final String TAG = LogoView.class.getSimpleName();
	
	/**
	 * Grid positions 0..9 make 9 cells. Positions 0 and 9 are the border, and 3 and 6
	 * (NUMBER_OF_LINES / 3 and twice that) carry the fat lines.
	 */
	private static final int NUMBER_OF_LINES = 10; //fields + 1
	
	private static final float FAT_LINE_WIDTH_DP = 2f; //in DP
	private static final float NARROW_LINE_WIDTH_DP = 1.5f; //in DP
	/**
	 * A dash is a cell width divided by this ratio, so it covers about 62% of its cell.
	 */
	private static final double CELL_NARROW_LINE_RATIO = 1.625f;
	
	//views dimensions in px
	private float mWidth;
	private float mHeight;
	
	//logo properties
	private List<Line> mFatLines;
	private List<BlinkingLine> mNarrowLines;
		
	private Paint mFatLinePaint;
	private Paint mNarrowLinePaint;
	
	private boolean mRunAnimation;
	
	private Theme mTheme;
	
	
	
	public LogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// Keeps the smaller side for both, so a 300x200 measure spec becomes 200x200.
		if (width < height) {
			height = width;
		} else {
			width = height;
		}
		
		// Padding is taken out only for the drawing area; the measured size still includes it.
		mWidth = width - getPaddingLeft() - getPaddingRight();
		mHeight = height - getPaddingTop() - getPaddingBottom();
		
		calculateLines();
		
		setMeasuredDimension(width, height);
		
		postInvalidate();
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!arePaintsInitialized()) {
			return;
		}
		drawAllLines(canvas);
	}
	
	@Override
	public void setTheme(Theme theme) {
		mTheme = theme;
		setColors();
		invalidate();
	}
	
	@Override
	public Theme getTheme() {
		return mTheme;
	}
	
	public void startAnimation() {
		mRunAnimation = true;
		// Each call starts a new thread, and every thread started this way loops on the same flag.
		Thread thread = new Thread(new RedrawRunnable());
		thread.start();
	}
	
	public void stopAnimation() {
		mRunAnimation = false;
	}
	
	private void init() {
		// Runs before the first measure while both sizes are still 0, so every segment sits at the
		// padding origin until onMeasure recalculates.
		calculateLines();
		initializePaints();
		mRunAnimation = false;
	}
	
	private void calculateLines() {
		float width;
		// Uses the smaller drawing side, which matters when the left/right and top/bottom paddings
		// differ.
		if (mWidth <= mHeight) {
			width = mWidth;
		} else {
			width = mHeight;
		}
		mFatLines = calculateFatLines(getPaddingLeft(), getPaddingTop(), width);
		mNarrowLines = calculateNarrowLines(getPaddingLeft(), getPaddingTop(), width);
	}
	
	private void initializePaints() {
		
		float fatLineWidthPX = Utils.dpToPx(FAT_LINE_WIDTH_DP, getContext());
		float narrowLineWidthPX = Utils.dpToPx(NARROW_LINE_WIDTH_DP, getContext());
		
		mFatLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFatLinePaint.setStrokeWidth(fatLineWidthPX);
		mFatLinePaint.setStrokeCap(Paint.Cap.ROUND);
		
		mNarrowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mNarrowLinePaint.setStrokeWidth(narrowLineWidthPX);
		mNarrowLinePaint.setStrokeCap(Paint.Cap.ROUND);
		
		setColors();
		
	}
	
	private void setColors() {
		// Called from both initializePaints and setTheme, so the colour applies whichever of the
		// paints or the theme arrives last.
		if (mTheme == null || !arePaintsInitialized()) {
			return;
		}
		mFatLinePaint.setColor(mTheme.getColor(14));
		mNarrowLinePaint.setColor(mTheme.getColor(14));
	}
	
	private boolean arePaintsInitialized() {
		return mFatLinePaint != null && mNarrowLinePaint != null;
	}
	
	private void drawAllLines(Canvas canvas) {
		// Fat lines are drawn last so they sit on top of the dashes.
		for (Line line : mNarrowLines) {
			line.draw(canvas, mNarrowLinePaint);
		}
		for (Line line : mFatLines) {
			line.draw(canvas, mFatLinePaint);
		}
	}
	
	private static List<Line> calculateFatLines(float leftX, float topY, float width) {
		List<Line> lines = new LinkedList<Line>();
		// Stepping by three cells visits positions 0, 3, 6 and 9 and keeps only 3 and 6. With
		// width 270 the cell is 30, so the fat lines sit 90 and 180 px from the left and top
		// edges.
		float cellWidth = width / (NUMBER_OF_LINES - 1);
		float startX = leftX;
		float startY = topY;
		for (int i = 0; i < NUMBER_OF_LINES; i+=3) { //draw vertical lines
			if (i != 0 && i != NUMBER_OF_LINES - 1) {
				//lines at 0 and NUMBER_OF_LINES - 1 are not rendered
				lines.add(new Line(startX, startY, startX, startY + width));
			}
			// Advances even for skipped positions, so the kept lines land on positions 3 and 6.
			startX += cellWidth * 3;
		}
		for (int i = 0; i < NUMBER_OF_LINES; i+=3) { //draw horizontal lines
			if (i != 0 && i != NUMBER_OF_LINES - 1) {
				//lines at 0 and NUMBER_OF_LINES - 1 are not rendered
				lines.add(new Line(leftX, startY, leftX + width, startY));
			}
			startY += cellWidth * 3;
		}
		return lines;
	}
	
	private static List<BlinkingLine> calculateNarrowLines(float leftX, float topY, float width) {
		List<BlinkingLine> lines = new LinkedList<BlinkingLine>();
		float lineLength;
		float cellWidth = width / (NUMBER_OF_LINES - 1);
		// With width 270 the cell is 30 and the dash is about 18.46, leaving about 5.77 px on each
		// side to centre it in the cell.
		lineLength = (float) (cellWidth / CELL_NARROW_LINE_RATIO);
		float startX = leftX;
		for (int i = 0; i < NUMBER_OF_LINES; ++i) { //draw vertical lines
			// Keeps positions 1, 2, 4, 5, 7 and 8, giving six columns of 9 dashes, so 54 vertical
			// dashes here and 54 horizontal dashes below.
			if (i != 0 && i != NUMBER_OF_LINES / 3 && i != NUMBER_OF_LINES / 3 * 2 && i != NUMBER_OF_LINES - 1) {
				//border lines and fat line positions are not rendered
				float startY = (cellWidth - lineLength) / 2 + topY; 
				// One dash per cell down the column, each with its own random blink period.
				for (int j = 0; j < NUMBER_OF_LINES - 1; ++j) {
					lines.add(new BlinkingLine(startX, startY, startX, startY + lineLength));
					startY += cellWidth;
				}
			}
			startX += cellWidth;
		}
		float startY = topY;
		for (int i = 0; i < NUMBER_OF_LINES; ++i) { //draw horizontal lines
			if (i != 0 && i != NUMBER_OF_LINES / 3 && i != NUMBER_OF_LINES / 3 * 2 && i != NUMBER_OF_LINES - 1) {
				//border lines and fat line positions are not rendered
				float startX2 = (cellWidth - lineLength) / 2 + leftX;
				for (int j = 0; j < NUMBER_OF_LINES - 1; ++j) {
					lines.add(new BlinkingLine(startX2, startY, startX2 + lineLength, startY));
					startX2 += cellWidth;
				}
			}
			startY += cellWidth;
		}
		return lines;
	}
	
	private class RedrawRunnable implements Runnable {

		@Override
		public void run() {
			// Runs until stopAnimation clears the flag. postInvalidate may be called off the UI
			// thread, and the 64 ms sleep gives roughly 15 redraws a second.
			while (mRunAnimation) {
				postInvalidate();
				sleep(64);
			}
		}
		
		private void sleep(int time) {
			try {
				Thread.sleep(time);
			} catch (InterruptedException exception) {
				exception.printStackTrace();
			}
		}
		
	}

}
