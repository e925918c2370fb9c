package ee.britebex.android.minesweeper.game

import ee.britebex.android.minesweeper.algo.Point

/**
 * One player action on a cell, recorded so a game can be resumed and replayed.
 */
data class Move(val type: Type, val location: Point) {
    /**
     * Constants are saved by name in MinesweeperState strings. Renaming one makes saved games with
     * that move unreadable.
     */
    enum class Type {
        OPEN_CELL,
        MARK_CELL,
        REVEAL_SURROUNDINGS,
        MARK_SURROUNDINGS
    }
}
