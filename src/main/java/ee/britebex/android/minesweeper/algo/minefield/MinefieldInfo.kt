/*
 * Bundles a mine set with its board parameters, its safe area and an optional id.
 */
package ee.britebex.android.minesweeper.algo.minefield

import ee.britebex.android.minesweeper.algo.BoardParams
import ee.britebex.android.minesweeper.algo.Point

class MinefieldInfo(
    var id: Long? = null,
    val params: BoardParams,
    val minefield: HashSet<Point>,
    val safeArea: HashSet<Point>
)
