/*
 * Holds static int arrays of attribute ids grouped by widget kind; the references are final, but
 * any caller can still write into the arrays.
 */
package app.attrs;

public abstract class StyleableIds {
    public static final int[] buttonAttrs = {16843173, 16843551, 16844359, 2130968622, 2130968862};
    public static final int[] pickerAttrs = {2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815};
    public static final int[] textAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968806, 2130968816, 2130968817, 2130968818, 2130969155};
    public static final int[] dialogAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    /**
     * Its first id is also the first id in buttonAttrs.
     */
    public static final int[] iconAttrs = {16843173, 16844052};
}
