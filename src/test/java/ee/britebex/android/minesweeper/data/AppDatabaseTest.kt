/*
 * Exercises the Room database through its two DAOs. It covers minefields filtered by board size
 * and mine count, best times ordered and capped, and a version-1 file upgraded when it is opened.
 * Every DAO call goes through offMainThread, which blocks on a single worker thread. The
 * statements in one block therefore run in order, and the test sees their result only after the
 * block ends. Each test opens its own database handle and closes it at the end.
 */
package ee.britebex.android.minesweeper.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.data.minefield.MinefieldTableObject
import ee.britebex.android.minesweeper.data.times.MinesweeperTime
import ee.britebex.android.minesweeper.utils.appDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One worker serves the test instance and is shut down after each test; calls queued on it run
     * one at a time.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /** Room refuses queries on the main thread, as the app's own callers do too. */
    private fun <T> offMainThread(block: () -> T): T = executor.submit(Callable(block)).get()

    @After
    fun tearDown() = executor.shutdown()

    @Test
    fun minefieldsAreStoredLoadedBySizeAndMinesAndDeletedById() {
        val mines = hashSetOf(Point(0, 0), Point(8, 3))
        val safeArea = hashSetOf(Point(4, 4), Point(4, 5))
        val db = context.appDatabase()
        val dao = db.minefieldDao()

        // Only the first two rows match 9, 9, 2; the third differs only in mine count and the
        // fourth only in one board dimension.
        val loaded = offMainThread {
            dao.insertAll(listOf(
                MinefieldTableObject(null, 9, 9, 2, MinefieldTableObject.encodePoints(mines), MinefieldTableObject.encodePoints(safeArea)),
                MinefieldTableObject(null, 9, 9, 2, "1,1;2,2", "5,5"),
                MinefieldTableObject(null, 9, 9, 3, "1,1;2,2;3,3", "5,5"),
                MinefieldTableObject(null, 16, 9, 2, "1,1;2,2", "5,5")
            ))
            dao.load(9, 9, 2)
        }
        assertEquals(2, loaded.size)
        // The row whose minefield text is not the literal one is the row written through
        // encodePoints.
        val first = loaded.first { it.minefield != "1,1;2,2" }
        // encodePoints followed by the parse methods must give back the same point sets.
        assertEquals(mines, first.parseMinefield())
        assertEquals(safeArea, first.parseSafeArea())

        val left = offMainThread {
            dao.delete(first.id!!)
            dao.load(9, 9, 2)
        }
        // After deleting by the generated id, only the other matching row remains, compared
        // through equals.
        assertEquals(listOf(loaded.first { it !== first }), left)
        // count() spans every size and mine count: 4 inserted - 1 deleted = 3.
        assertEquals(3, offMainThread { dao.count() })
        db.close()
    }

    @Test
    fun timesComeFastestFirstWithTiesByEndTimeAndLimited() {
        val db = context.appDatabase()
        val dao = db.minesweeperTimeDao()

        val best = offMainThread {
            dao.insert(MinesweeperTime(null, 1, 5_000, 300))
            dao.insert(MinesweeperTime(null, 1, 3_000, 200))
            dao.insert(MinesweeperTime(null, 1, 3_000, 100))
            dao.insert(MinesweeperTime(null, 1, 9_000, 50))
            dao.insert(MinesweeperTime(null, 2, 1_000, 400))
            // For difficulty 1 the durations 5000, 3000, 3000 and 9000 sort to 3000 (end 100),
            // 3000 (end 200), 5000, 9000, and the limit of 3 drops the 9000; the difficulty-2 row
            // is never returned.
            dao.loadByDifficultyOrderedAndLimited(1, 3)
        }
        assertEquals(listOf(3_000L to 100L, 3_000L to 200L, 5_000L to 300L), best.map { it.duration to it.endTime })
        db.close()
    }

    /**
     * A version-1 file held only the times table; the five migrations add and reshape the minefield
     * table, and Room checks the result against the version-6 schema when it opens the file.
     */
    @Test
    fun versionOneFileOpensThroughTheMigrations() {
        // The file must be the one appDatabase() opens, otherwise Room would create a new database
        // and the old times row would not be found.
        val file = context.getDatabasePath("minesweeper_database")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE times (id INTEGER PRIMARY KEY AUTOINCREMENT, difficulty INTEGER NOT NULL, time INTEGER NOT NULL, insertion_time_unix INTEGER NOT NULL)")
            // Room keeps its schema identity in room_master_table under row id 42, so the old file
            // looks like one Room wrote itself.
            old.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT)")
            old.execSQL("INSERT INTO room_master_table VALUES (42, 'version 1')")
            old.execSQL("INSERT INTO times (difficulty, time, insertion_time_unix) VALUES (?, ?, ?)", arrayOf<Any>(2, 61_000L, 1_600_000_000_000L))
            // Setting the user version to 1 is what sends Room down the upgrade path from version
            // 1.
            old.version = 1
        }

        val db = context.appDatabase()
        val times = offMainThread { db.minesweeperTimeDao().loadAll() }
        val minefields = offMainThread {
            db.minefieldDao().insert(MinefieldTableObject(null, 7, 10, 10, "0,0", "3,3"))
            db.minefieldDao().loadAll()
        }
        // The old row keeps its values and gets id 1 as the first autoincrement row, and the new
        // minefield is likewise the first row of its table.
        assertEquals(listOf(MinesweeperTime(1, 2, 61_000L, 1_600_000_000_000L)), times)
        assertEquals(listOf(MinefieldTableObject(1, 7, 10, 10, "0,0", "3,3")), minefields)
        db.close()
    }
}
