/*
 * Fixed message codes 0 to 3, each cleared from the game handler on release.
 */
package app.game;

import kotlin.collections.CollectionsKt;

import java.util.List;

abstract public class GameConstants {
    public static final List<Integer> messageCodes = CollectionsKt.listOf(new Integer[]{0, 1, 2, 3});
}
