package ui.canvasview;

import android.graphics.RectF;

/** Content bounds of a view, together with the view's padding. */
abstract public class PaddedBounds extends RectF
{
	// --- DATA ---

	public float	paddingLeft;
	public float	paddingTop;
	public float	paddingRight;
	public float	paddingBottom;

	// --- PUBLIC ---

	public final RectF getPaddedRect()
	{
		// Grows the content rectangle outward by the padding on every side, giving the full view
		// extent.
		return new RectF(
			this.left - this.paddingLeft ,this.top -this. paddingTop,
			this.right + this.paddingRight ,this.bottom + this. paddingBottom);
	}

	// --- OPEN ---

	/** Preferred content height, excluding padding, or null to fill the measured height. */
	public Float preferredHeight()
	{
		return null;
	}

	/** Preferred content width, excluding padding, or null to fill the measured width. */
	public Float preferredWidth()
	{
		// Null means the content fills whatever width the measure spec allows.
		return null;
	}
}
