/*
 * Lookup table from CellAction ordinals to case numbers 1 to 4 for OPEN_CELL, MARK_CELL,
 * REVEAL_SURROUNDINGS and MARK_SURROUNDINGS, used to switch over those actions; any other constant
 * keeps the default 0.
 */
package app.game;

public abstract class ActionSwitchMap {
    public static final int[] $SwitchMap$app$game$CellAction;

    static {
        int[] map = new int[CellAction.values().length];
        // Each entry is guarded separately, so a constant missing at run time leaves its slot at 0
        // instead of failing class initialisation.
        try {
            map[CellAction.OPEN_CELL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CellAction.MARK_CELL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CellAction.REVEAL_SURROUNDINGS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[CellAction.MARK_SURROUNDINGS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$game$CellAction = map;
    }
}
