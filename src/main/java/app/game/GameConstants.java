package app.game;

import app.collections.ArraysKt;

import java.util.List;

abstract public class GameConstants {
    /**
     * Every handler message code that release clears before quitting the looper.
     */
    public static final List<Integer> messageCodes = ArraysKt.listOf(new Integer[]{0, 1, 2, 3});
}
