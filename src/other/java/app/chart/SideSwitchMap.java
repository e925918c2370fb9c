/*
 * Maps each Side ordinal to a case number, LEFT 1 and RIGHT 2, with other constants left at 0. A
 * constant missing at run time is skipped through NoSuchFieldError.
 */
package app.chart;

public abstract class SideSwitchMap {
    public static final int[] SIDE_SWITCH_MAP;

    static {
        int[] map = new int[Side.values().length];
        try {
            map[Side.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Side.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        SIDE_SWITCH_MAP = map;
    }
}
