/*
 * Starts the generation service, waits until it stops itself, then loads the stored minefields of
 * each difficulty. Each minefield must hold exactly the difficulty's mine count on the board and a
 * non-empty safe area. Every safe cell must lie on the board with no mine on itself or its
 * neighbours.
 */
package ee.britebex.android.minesweeper.service

import ee.britebex.android.minesweeper.data.selection.getAllDifficulties
import ee.britebex.android.minesweeper.utils.appDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MinefieldGenerationServiceTest {

    @Test
    fun storesValidMinefieldsForEveryDifficultyThenStops() {
        val service = Robolectric.buildService(MinefieldGenerationService::class.java)
            .create().startCommand(0, 1).get()
        // Polls every 100 ms for up to five minutes of wall time, and the assert after the loop
        // turns a timeout into a failure.
        val deadline = System.currentTimeMillis() + 300_000
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
        }
        assertTrue(shadowOf(service).isStoppedBySelf)

        val db = service.appDatabase()
        val dao = db.minefieldDao()
        // The queries go to a worker thread, since Room refuses them on the main thread.
        val executor = Executors.newSingleThreadExecutor()
        for (params in getAllDifficulties().map { it.boardParams }) {
            val size = params.size
            val minefields = executor.submit(Callable {
                dao.load(size.width, size.height, params.mineCount)
            }).get()
            assertTrue(minefields.isNotEmpty())
            for (minefield in minefields) {
                val mines = minefield.parseMinefield()
                val safeArea = minefield.parseSafeArea()
                assertEquals(params.mineCount, mines.size)
                assertTrue(mines.all { it in params.pointRange })
                assertTrue(safeArea.isNotEmpty())
                // A safe cell opens without a mine around it.
                assertTrue(safeArea.all { cell ->
                    cell in params.pointRange && cell.withNeighbours.none { it in mines }
                })
            }
        }
        executor.shutdown()
        db.close()
    }
}
