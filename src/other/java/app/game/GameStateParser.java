/*
 * Decodes a serialized string into a MinesweeperState, returning null instead of throwing when
 * decoding fails for any reason.
 */
package app.game;

import app.serialization.StateCodec;

import ee.britebex.android.minesweeper.game.MinesweeperState;

public final class GameStateParser {
    public static final MinesweeperState parseState(final String s) {
        try {
            return (MinesweeperState) (new StateCodec()).decode(s);
        } catch (Exception e) {
            return null;
        }
    }
}
