/*
 * Collects attribute resource ids into named static arrays, grouped by category, so other code can
 * refer to a whole group by one name. Each array is built once when the class loads. All arrays
 * except textAttrs hold only app attributes. textAttrs mixes the platform text attribute with the
 * app's fontWeight attribute.
 */
package app.android;

import ee.britebex.android.minesweeper.R;

public abstract class AttrIds {
    public static final int[] primaryAttrs = new int[] {
            R.attr.container,
            R.attr.iconSize,
            R.attr.padding,
            R.attr.paddingBottom,
            R.attr.paddingEnd,
            R.attr.paddingStart,
        R.attr.radius
    };
    public static final int[] secondaryAttrs = new int[] {
            R.attr.adSize,
            R.attr.contentType,
            R.attr.elevation,
            R.attr.margin,
            R.attr.marginBottom,
            R.attr.marginEnd,
            R.attr.marginStart,
        R.attr.rowCount
    };
    public static final int[] textAttrs = new int[] {
            android.R.attr.text,
            R.attr.fontWeight
    };
    public static final int[] cardAttrs = new int[] {
            R.attr.borderWidth,
            R.attr.rippleColor
    };
    public static final int[] rippleAttrs = new int[] {
        R.attr.density,
        R.attr.rippleWrap
    };
    public static final int[] dialogAttrs = new int[] {
        R.attr.canCreate,
            R.attr.layout
    };
}
