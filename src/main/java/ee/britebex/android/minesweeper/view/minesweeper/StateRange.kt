/*
 * A rectangular block of cell coordinates given as column and row ranges.
 */
package ee.britebex.android.minesweeper.view.minesweeper

import kotlin.ranges.IntRange

class StateRange(
        val x: IntRange,
        val y: IntRange
) {
    override fun toString(): String {
        return "x: $x, y: $y"
    }

    /**
     * Visits column by column, with x outer and y inner; an empty range on either axis visits
     * nothing.
     */
    fun forEach(block: (CellLocation) -> Unit) {
        for (i in x) {
            for (j in y) {
                block(CellLocation(i, j))
            }
        }
    }
}
