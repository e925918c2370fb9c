/*
 * Collects the cells the solver decided to open or flag. add merges another solution's sets into
 * this one, and the HashSet storage drops repeated points.
 */
package ee.britebex.android.minesweeper.algo.solver

import ee.britebex.android.minesweeper.algo.Point

class Solution(
    val openedCells: HashSet<Point>,
    val flaggedCells: HashSet<Point>,
    var state: List<List<Int>>
) {
    constructor() : this(hashSetOf(), hashSetOf(), emptyList())

    val hasChanged: Boolean
        get() = openedCells.size > 0 || flaggedCells.size > 0

    /**
     * A point present in both sets counts twice: the same point added as opened and as flagged
     * gives 2.
     */
    val changedCount: Int
        get() = openedCells.size + flaggedCells.size

    fun add(solution: Solution) {
        openedCells.addAll(solution.openedCells)
        flaggedCells.addAll(solution.flaggedCells)
    }

    fun addOpened(location: Point) {
        openedCells.add(location)
    }

    fun addOpened(openedCells: HashSet<Point>) {
        this.openedCells.addAll(openedCells)
    }

    fun addFlagged(location: Point) {
        flaggedCells.add(location)
    }

    fun addFlagged(flaggedCells: HashSet<Point>) {
        this.flaggedCells.addAll(flaggedCells)
    }
}
