package ui.canvasview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import host.Host;
import theme.Theme;
import theme.ThemeAware;

/** View that draws through a Drawer, sizes itself from its bounds and forwards touches to gesture detectors. */
abstract public class GestureCanvasView extends View implements ThemeAware, Host
{
	// --- PUBLIC ---

	/** Returns the PaddedBounds object for this view that details the current extents of its content area. */
	abstract public PaddedBounds getBounds();

	/** Returns the ViewParams this View is using. */
	abstract public ViewParams getParams();

	/** Reinitialise gesture detector objects for current gesture handler. */
	public final void resetGestureDetectors()
	{
		// The detectors are built with whatever getGestures() returns now, so a subclass that
		// overrides getGestures() must call this again after its handler changes.
		this.gestureDetector = new GestureDetector(getContext(), getGestures());
		this.scaleGestureDetector = new ScaleGestureDetector(getContext(), getGestures());
	}

	// --- OPEN ---

	/** Called at the end of onMeasure, once the bounds have been updated. */
	public void onMeasured()
	{
	}

	// --- GETTERS / SETTERS ---

	public final GestureDetector getGestureDetector()
	{
		return this.gestureDetector;
	}

	public GestureHandler getGestures()
	{
		return this.gestures;
	}

	public Theme getTheme()
	{
		return getParams().getTheme();
	}
	
	public final ScaleGestureDetector getScaleGestureDetector()
	{
		return this.scaleGestureDetector;
	}

	// --- IMPLEMENTATION: View  ---

	@Override
	public final void onDraw(Canvas canvas)
	{
		getDrawer().draw(canvas);
	}

	@Override
	public void onMeasure(int defaultWidthSpec, int defaultHeightSpec)
	{
		// Padding is copied into the bounds before the extents, so getPaddedRect() matches the
		// rectangle set below.
		getBounds().paddingLeft = getPaddingLeft();
		getBounds().paddingTop = getPaddingTop();
		getBounds().paddingRight = getPaddingRight();
		getBounds().paddingBottom = getPaddingBottom();

		// 1) Content width:
		int measuredWidth = View.MeasureSpec.getSize(defaultWidthSpec);
		float paddingLeft = getPaddingLeft();
		float paddingRight = getPaddingRight();
		Float preferredWidth = getBounds().preferredWidth();
		if (preferredWidth == null)
		{	// If no preferred width is given, simply fill the entire measured width possible:
			getBounds().left = paddingLeft;
			getBounds().right = measuredWidth - paddingRight;
		}
		else 
		{	// If a preferred width is given, take it into account:
			int mode = MeasureSpec.getMode(defaultWidthSpec);	// "mode==EXACTLY" means: Layout.LayoutParams is set either to an explicit value or MATCH_PARENT.
			// Truncates the preferred width to whole pixels; the content right edge below keeps
			// the fractional value.
			int w0 = getPaddingLeft() + (int) preferredWidth.floatValue();
			int w1 = w0 + getPaddingRight();
			// Preferred width is used only when unconstrained or strictly smaller than an AT_MOST
			// limit; EXACTLY always fills. Example: AT_MOST 300, padding 10+10, preferred 200
			// gives 220.
			if (mode == MeasureSpec.UNSPECIFIED || (mode == MeasureSpec.AT_MOST && w1 < measuredWidth))
			{	// The preferred width fits (or the width is unconstrained), so use it:
				measuredWidth = w1;
				getBounds().left = paddingLeft;
				getBounds().right = paddingLeft + preferredWidth;
			}
			else 
			{	// Otherwise fill the measured width:
				getBounds().left = paddingLeft;
				getBounds().right = measuredWidth - paddingRight;
			}
		}

		// 2) Content height:
		int measuredHeight = View.MeasureSpec.getSize(defaultHeightSpec);
		float paddingTop = getPaddingTop();
		float paddingBottom = getPaddingBottom();
		Float preferredHeight = getBounds().preferredHeight();
		if (preferredHeight == null)
		{	// If no preferred height is given, simply fill the entire measured height possible:
			getBounds().top = paddingTop;
			getBounds().bottom = measuredHeight - paddingBottom;
		}
		else 
		{	// If a preferred height is given, take it into account:
			int mode = MeasureSpec.getMode(defaultHeightSpec);	// "mode==EXACTLY" means: Layout.LayoutParams is set either to an explicit value or MATCH_PARENT.
			int h0 = getPaddingTop() + (int) preferredHeight.floatValue();
			int h1 = h0 + getPaddingBottom();
			// Same rule as the width: EXACTLY or a preferred height that does not fit leaves the
			// measured height unchanged.
			if (mode == MeasureSpec.UNSPECIFIED || (mode == MeasureSpec.AT_MOST && h1 < measuredHeight))
			{	// The preferred height fits (or the height is unconstrained), so use it:
				measuredHeight = h1;
				getBounds().top = paddingTop;
				getBounds().bottom = paddingTop + preferredHeight;
			}
			else 
			{	// Otherwise fill the measured height:
				getBounds().top = paddingTop;
				getBounds().bottom = measuredHeight - paddingBottom;
			}
		}
		
		setMeasuredDimension(measuredWidth, measuredHeight);
		// Runs after setMeasuredDimension, so overrides see both the final bounds and the measured
		// size.
		onMeasured();
	}

	@Override
    public boolean onTouchEvent(MotionEvent event1)
    {
		if (event1 == null)
			return false;

		// The scale detector runs first on every event; the result is true if either detector
		// reported the event handled.
		boolean wasHandled = this.scaleGestureDetector.onTouchEvent(event1) | this.gestureDetector.onTouchEvent(event1);	// Single pipe, not double, so that both detectors always run.

		// getAction() is compared without masking, so ACTION_POINTER_UP and other pointer actions
		// fall through the switch unhandled.
		switch(event1.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Do nothing
			break;

		case MotionEvent.ACTION_UP:
			// onTouchUp runs before the OR, so it is always called even when a detector already
			// handled the event.
			wasHandled = getGestures().onTouchUp(event1) || wasHandled;
			break;

		case MotionEvent.ACTION_CANCEL:
			wasHandled = getGestures().onTouchCancel(event1) || wasHandled;
			break;
		}
		return wasHandled;
	}

	// --- DATA ---

	public final GestureHandler gestures = new GestureHandler();
	/**
	 * Placeholder detectors with a default handler keep onTouchEvent usable before
	 * resetGestureDetectors is called.
	 */
	public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureHandler());
	public ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getContext(), new GestureHandler());

	public GestureCanvasView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
	}

	// --- GETTERS / SETTERS ---

	abstract public Drawer getDrawer();

	public final void setGestureDetector(GestureDetector value)
	{
		this.gestureDetector = value;
	}

	public final void setScaleGestureDetector(ScaleGestureDetector value)
	{
		this.scaleGestureDetector = value;
	}

	@Override
	public void setTheme(Theme value)
	{
		getParams().setTheme(value);
		// Redraws so the new theme takes effect at once.
		invalidate();
	}
}
