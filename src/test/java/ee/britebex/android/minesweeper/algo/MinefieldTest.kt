/*
 * Checks the minefield generators on every difficulty, the solver on a small hand-built board, and
 * the chooser that fits a stored minefield to the first click. Each chooser case builds its board
 * by hand, so the expected mines and click points can be traced.
 */
package ee.britebex.android.minesweeper.algo

import ee.britebex.android.minesweeper.algo.minefield.GenerationInfo
import ee.britebex.android.minesweeper.algo.minefield.MinefieldInfo
import ee.britebex.android.minesweeper.algo.minefield.findBestMinefield2
import ee.britebex.android.minesweeper.algo.minefield.generateSafeMinefield
import ee.britebex.android.minesweeper.algo.minefield.generateSafeMinefieldWithAllSafeAreaOptimized2
import ee.britebex.android.minesweeper.algo.minefield.safeAreaAt
import ee.britebex.android.minesweeper.algo.solver.Solver
import ee.britebex.android.minesweeper.data.selection.getAllDifficulties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: kotlin.random reads android.os.Build by reflection, and outside a sandbox that
// read breaks the Build class for every Robolectric test after it.
@RunWith(RobolectricTestRunner::class)
class MinefieldTest {

    @Test
    fun generatedMinefieldsHoldTheirMinesAndKeepTheFirstClickClear() {
        // Pins the six difficulties and their mine counts, so editing the difficulty list fails
        // here first.
        assertEquals(listOf(12, 10, 40, 100, 220, 150), getAllDifficulties().map { it.minesCount })
        for (game in getAllDifficulties()) {
            val params = game.boardParams

            val generated = generateSafeMinefield(params)
            assertEquals(params.mineCount, generated.minefield.size)
            assertTrue(generated.minefield.all { it in params.pointRange })
            assertTrue(generated.safeArea.isNotEmpty())
            // A safe-area cell must have no mine on itself or its neighbours, so it is clear and
            // its count is zero.
            assertTrue(generated.safeArea.all { cell -> cell.withNeighbours.none { it in generated.minefield } })

            // Integer division picks the start cell, e.g. width 9 gives x 4 and width 16 gives x
            // 8.
            val start = Point(params.size.width / 2, params.size.height / 2)
            val stored = generateSafeMinefieldWithAllSafeAreaOptimized2(GenerationInfo(params, start))
            assertEquals(params.mineCount, stored.minefield.size)
            assertTrue(start.withNeighbours.none { it in stored.minefield })
            assertTrue(start in stored.safeArea)
        }
    }

    @Test
    fun solverFindsTheSafeCellsAndTheMine() {
        // 3x3, mine in the bottom-right corner, the top-left cell open.
        val counts = listOf(listOf(0, 0, 0), listOf(0, 1, 1), listOf(0, 1, 9))
        // Here 0 marks the open cell and -1 a closed cell, while the count 9 marks the mine.
        val state = listOf(listOf(0, -1, -1), listOf(-1, -1, -1), listOf(-1, -1, -1))

        val solution = Solver(state, counts, 1).solve()

        val mine = Point(2, 2)
        assertEquals(hashSetOf(mine), solution.flaggedCells)
        // Every cell except the mine and the already open (0,0) must be opened: 9 - 1 - 1 = 7
        // cells.
        assertEquals(BoardParams(Size(3, 3), 1).pointRange.toHashSet() - mine - Point(0, 0), solution.openedCells)
    }

    @Test
    fun chooserRotatesAStoredMinefieldSoTheClickLandsSafe() {
        val params = BoardParams(Size(6, 6), 3)
        val mines = hashSetOf(Point(0, 0), Point(1, 0), Point(0, 1))
        // The stored safe area lies around (5,5), the corner opposite the mine cluster.
        val info = MinefieldInfo(7L, params, mines, mines.safeAreaAt(Point(5, 5), params))
        val click = Point(0, 0)

        // As stored, a click on (0,0) hits a mine. A half-turn, mapping (x,y) to (5-x,5-y), would
        // move the mines to (5,5), (4,5) and (5,4), clear of the click's neighbourhood.
        val result = listOf(info).findBestMinefield2(click)

        assertNotNull(result)
        assertEquals(click, result!!.modifiedClickPoint)
        // The stored id and the mine count must survive the transformation.
        assertEquals(7L, result.id)
        assertEquals(3, result.modifiedMinefield.size)
        assertTrue(click.withNeighbours.none { it in result.modifiedMinefield })
    }

    @Test
    fun chooserMovesTheClickToTheClosestSafeCellWhenNoRotationFits() {
        // The only safe area is the left column's bottom; a click in the middle can't be made safe.
        val params = BoardParams(Size(5, 5), 0)
        val info = MinefieldInfo(null, params, hashSetOf(Point(2, 2)), hashSetOf(Point(0, 4)))

        // The mine sits on the centre of a 5x5 board, which every rotation or mirror leaves in
        // place, so the click itself has to move.
        val result = listOf(info).findBestMinefield2(Point(2, 2))!!

        assertTrue(result.modifiedClickPoint !in result.modifiedMinefield)
        // These are the four corners that (0,4) can be turned into by rotating or mirroring the
        // board.
        assertTrue(result.modifiedClickPoint in setOf(Point(0, 4), Point(4, 4), Point(0, 0), Point(4, 0)))
    }
}
