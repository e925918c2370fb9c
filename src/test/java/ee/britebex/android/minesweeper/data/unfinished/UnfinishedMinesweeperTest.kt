/*
 * Checks saving and reading an unfinished game in shared preferences, keyed by difficulty. A saved
 * state must come back equal, and an absent or unreadable entry must read as null.
 */
package ee.britebex.android.minesweeper.data.unfinished

import android.content.Context
import android.graphics.PointF
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.game.MinesweeperState
import ee.britebex.android.minesweeper.game.Move
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnfinishedMinesweeperTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun savedGameIsRestoredForItsDifficultyOnly() {
        // Each field holds a value that a lossy save would alter, such as a fractional float and a
        // negative coordinate, so the equality check catches it.
        val state = MinesweeperState(
            listOf(listOf(0, 0, 1), listOf(0, 2, 1)),
            hashSetOf(Point(1, 1), Point(2, 0)),
            mutableListOf(Move(Move.Type.OPEN_CELL, Point(0, 0)), Move(Move.Type.MARK_CELL, Point(1, 1))),
            1.75f,
            PointF(12.5f, -3f),
            42_000L
        )

        context.setUnfinishedMinesweeper(3, state)

        assertEquals(state, context.unfinishedMinesweeper(3))
        assertNull(context.unfinishedMinesweeper(2))
    }

    @Test
    fun corruptOrInvalidSaveReadsAsNone() {
        // The entries go straight into the preferences file under keys 1 and 2, bypassing
        // setUnfinishedMinesweeper, so the reader meets text it did not produce; both must read as
        // null rather than throw.
        val preferences = context.getSharedPreferences(context.getString(R.string.unfinished_minesweeper_file_key), Context.MODE_PRIVATE)
        preferences.edit()
            .putString("1", "0,1;1,x|0,0|OPEN_CELL,0,0|1.0|0.0,0.0|10")
            .putString("2", "0,1;1,1|5,5|OPEN_CELL,0,0|1.0|0.0,0.0|10")
            .commit()

        assertNull(context.unfinishedMinesweeper(1))
        assertNull(context.unfinishedMinesweeper(2))
    }
}
