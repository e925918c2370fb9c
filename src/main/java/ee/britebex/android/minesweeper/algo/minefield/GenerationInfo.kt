/*
 * Holds the board parameters and an optional start point for minefield generation.
 */
package ee.britebex.android.minesweeper.algo.minefield

import ee.britebex.android.minesweeper.algo.BoardParams
import ee.britebex.android.minesweeper.algo.Point

class GenerationInfo(
    val params: BoardParams,
    val startPoint: Point? = null
)
