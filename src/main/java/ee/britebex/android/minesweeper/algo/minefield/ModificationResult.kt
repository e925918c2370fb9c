/*
 * Holds the modified click point and minefield, with an optional id.
 */
package ee.britebex.android.minesweeper.algo.minefield

import ee.britebex.android.minesweeper.algo.Point

class ModificationResult(
    val modifiedClickPoint: Point,
    val modifiedMinefield: HashSet<Point>,
    val id: Long?,
)
