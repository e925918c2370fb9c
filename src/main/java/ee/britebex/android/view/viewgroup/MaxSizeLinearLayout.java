/*
 * A LinearLayout that caps its measured width and height at pixel limits. The constructor reads
 * android:maxWidth and android:maxHeight from XML into the two limit fields. onMeasure then
 * shrinks the incoming measure specs to those limits before handing them to LinearLayout's own
 * measuring. The setters store a new limit and request a layout pass so that it takes effect, with
 * Integer.MAX_VALUE meaning no limit.
 */
package ee.britebex.android.view.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class MaxSizeLinearLayout extends LinearLayout {

    public int maxWidthPx = Integer.MAX_VALUE;
    public int maxHeightPx = Integer.MAX_VALUE;

    public MaxSizeLinearLayout(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        // With no attributes, both limits stay at Integer.MAX_VALUE, so measuring is unchanged.
        if(attrs == null) return;
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                new int[]{android.R.attr.maxWidth, android.R.attr.maxHeight},
                0,
                0
        );
        try {
            // Indexes 0 and 1 follow the order of the attribute array above, and a missing
            // attribute yields Integer.MAX_VALUE.
            setMaxWidthPx(a.getDimensionPixelSize(0, Integer.MAX_VALUE));
            setMaxHeightPx(a.getDimensionPixelSize(1, Integer.MAX_VALUE));
        } finally {
            // Recycling in finally returns the TypedArray even if a setter throws.
            a.recycle();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int constrainedWidthSpec = widthMeasureSpec;
        int maxWidth = maxWidthPx;
        if (maxWidth != Integer.MAX_VALUE) {
            int specMode = MeasureSpec.getMode(widthMeasureSpec);
            // UNSPECIFIED specs pass through untouched, so the cap does not apply when the parent
            // gives no bound.
            if (specMode != MeasureSpec.UNSPECIFIED) {
                int specSize = MeasureSpec.getSize(widthMeasureSpec);

                // Only the size shrinks and the mode is kept: AT_MOST 800 with a limit of 600
                // becomes AT_MOST 600, while EXACTLY 400 stays EXACTLY 400.
                constrainedWidthSpec =
                        MeasureSpec.makeMeasureSpec(Math.min(specSize, maxWidth), specMode);
            }
        }

        int constrainedHeightSpec = heightMeasureSpec;
        int maxHeight = maxHeightPx;
        if (maxHeight != Integer.MAX_VALUE) {
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            if (specMode != MeasureSpec.UNSPECIFIED) {
                int specSize = MeasureSpec.getSize(heightMeasureSpec);

                constrainedHeightSpec =
                        MeasureSpec.makeMeasureSpec(Math.min(specSize, maxHeight), specMode);
            }
        }

        // Height is capped by the same rule as width.
        super.onMeasure(constrainedWidthSpec, constrainedHeightSpec);
    }

    public final int getMaxWidthPx() {
        return this.maxWidthPx;
    }

    public final void setMaxWidthPx(int value) {
        this.maxWidthPx = value;
        // Asks for a new measure pass, which applies the new limit.
        this.requestLayout();
    }

    public final int getMaxHeightPx() {
        return this.maxHeightPx;
    }

    public final void setMaxHeightPx(int value) {
        this.maxHeightPx = value;
        this.requestLayout();
    }
}
