package ee.britebex.android.minesweeper.game

import ee.britebex.android.minesweeper.algo.Point
import org.junit.Assert.assertEquals
import org.junit.Test

class CellExplorerTest {

    @Test
    fun exploringFromAnEmptyCellOpensEachCellOnceAndCentresOnThem() {
        // One closed row of three cells without mines; the fill starts at its left end.
        val explorer = CellExplorer(listOf(listOf(1, 1, 1)), listOf(listOf(0, 0, 0)))

        explorer.explore(Point(0, 0))

        // Each cell appears once, in fill order from the start cell.
        assertEquals(listOf(Point(0, 0), Point(1, 0), Point(2, 0)), explorer.openedLocations)
        // The middle of the three opened cells.
        assertEquals(Point(1, 0), explorer.center)
    }
}
