/*
 * Holds a difficulty and board size, with a mine count that is given directly or derived from a
 * coverage fraction, and turns them into BoardParams.
 */
package ee.britebex.android.minesweeper.game

import ee.britebex.android.minesweeper.algo.BoardParams
import ee.britebex.android.minesweeper.algo.Size

data class GameParams(
    var difficulty: Int,
    var width: Int,
    var height: Int,
) {
    /**
     * Declared outside the primary constructor, so equals, hashCode, copy and toString ignore it.
     */
    var minesCount: Int = 0

    constructor(
        difficulty: Int,
        width: Int,
        height: Int,
        minesCount: Int,
    ) : this(difficulty, width, height) {
        this.minesCount = minesCount
    }

    constructor(
        difficulty: Int,
        width: Int,
        height: Int,
        mineCoverage: Float,
    ) : this(difficulty, width, height) {
        // Truncates toward zero: 9×9 at 0.15 gives 12.15, so 12 mines.
        this.minesCount = (width * height * mineCoverage).toInt()
    }

    val boardParams: BoardParams
        get() {
            return BoardParams(Size(width, height), minesCount)
        }
}
