/*
 * Drives whole games through the real host activity. Helpers feed synthetic touches to the board
 * and buttons, advance the paused main looper, and poll until the UI reaches the expected state.
 * Every test starts with startGameAndTap, which opens the first difficulty and taps its centre
 * cell, and then finds cells by scanning the board's state and counts. The tests read state 0 as
 * opened, 1 as closed, 2 as flagged and 3 as a tapped mine, and a count of 9 as a mine.
 */
package ee.britebex.android.minesweeper.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import ee.britebex.android.minesweeper.MinesweeperHostActivity
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.data.unfinished.unfinishedMinesweeper
import ee.britebex.android.minesweeper.utils.appDatabase
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView
import ee.britebex.android.theme.ThemeColor
import ee.britebex.android.view.text.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Plays games from the start: the main menu's Start (or Resume) button opens the game screen.
 */
@RunWith(RobolectricTestRunner::class)
class MinesweeperActivityTest {

    private lateinit var host: MinesweeperHostActivity

    /**
     * Looked up on every access, so after a resume it reads the board now on screen.
     */
    private val board: MinesweeperView get() = host.findViewById(R.id.minesweeper_view)

    private fun text(id: Int) = host.findViewById<TextView>(id)

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, without waiting in real
     * time.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Idles the main looper until the condition holds; background threads run meanwhile. */
    private fun waitFor(condition: () -> Boolean) {
        // The limit is 20 s of wall time; each round advances the looper by 100 ms and sleeps 10
        // ms so background threads can make progress.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            idle()
            Thread.sleep(10)
        }
    }

    private fun touch(view: View, action: Int, x: Float, y: Float, downTime: Long) {
        // Down and up share one downTime so they form a single gesture, and each event is recycled
        // once dispatched.
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    private fun press(view: View, x: Float, y: Float, holdMs: Long) {
        val downTime = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, x, y, downTime)
        // The looper time between down and up decides the gesture: the tests use 50 ms for a tap
        // and 1000 ms for a long press that flags.
        idle(holdMs)
        touch(view, MotionEvent.ACTION_UP, x, y, downTime)
        idle()
    }

    private fun tapButton(id: Int) {
        val button = host.findViewById<View>(id)
        press(button, button.width / 2f, button.height / 2f, 50)
    }

    private fun pressCell(cell: Point, holdMs: Long = 50) {
        val scale = board.scalePx
        val scroll = board.scrollPosition
        // Aims at the cell's centre in view pixels, e.g. cell (4,4) with scroll (0,0) and scalePx
        // 40 gives (180, 180).
        press(board, (cell.x + 0.5f + scroll.x) * scale, (cell.y + 0.5f + scroll.y) * scale, holdMs)
    }

    /**
     * Scans rows y, then columns x, and keeps the points whose state and count satisfy the
     * predicate.
     */
    private fun cells(where: (Int, Int) -> Boolean): List<Point> =
        board.state.indices.flatMap { y -> board.state[y].indices.map { x -> Point(x, y) } }
            .filter { where(board.state[it.y][it.x], board.counts[it.y][it.x]) }

    private fun startHost() {
        host = Robolectric.buildActivity(MinesweeperHostActivity::class.java).setup().get()
        // Waits for the start button to be shown, then gives the looper one more second of pending
        // work.
        waitFor { host.findViewById<View>(R.id.main_start_game_button)?.isShown == true }
        idle(1000)
    }

    /** Starts a game of the first difficulty and makes its first tap in the middle of the board. */
    private fun startGameAndTap(): Point {
        startHost()
        tapButton(R.id.main_start_game_button)
        // Waits until the board exists and reports showHint before making the first tap.
        waitFor { host.findViewById<MinesweeperView>(R.id.minesweeper_view)?.showHint == true }
        idle(1000)
        val cell = Point(board.state[0].size / 2, board.state.size / 2)
        pressCell(cell)
        // Any opened cell shows that the first tap has been handled.
        waitFor { cells { state, _ -> state == 0 }.isNotEmpty() }
        // Lets the zoom to the opened area end before the next touches.
        idle(2500)
        return cell
    }

    private fun <T> offMainThread(block: () -> T): T =
        Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    @Test
    fun firstTapOpensSafeAreaAndShowsCounters() {
        startGameAndTap()
        // The board draws its opened cells and numbers (the test runner draws nothing itself).
        val canvas = Canvas(Bitmap.createBitmap(board.width, board.height, Bitmap.Config.ARGB_8888))
        // Each draw is followed by 100 ms of looper time, ten rounds in all.
        repeat(10) {
            board.draw(canvas)
            idle()
        }

        val opened = cells { state, _ -> state == 0 }
        assertTrue(opened.size > 1)
        // The first tap must open more than one cell and no mine, and 12 is the first difficulty's
        // mine count with no flags placed.
        assertTrue(opened.none { board.counts[it.y][it.x] == 9 })
        waitFor { text(R.id.mines_count_text).isShown && text(R.id.time_counter_text).isShown }
        assertEquals("12", text(R.id.mines_count_text).text.toString())
    }

    @Test
    fun longTapFlagsCellAndCountsItOff() {
        startGameAndTap()
        val closed = cells { state, _ -> state == 1 }.first()

        pressCell(closed, holdMs = 1000)

        // One flag lowers the shown mine counter from 12 to 11.
        waitFor { text(R.id.mines_count_text).text.toString() == "11" }
        assertEquals(2, board.state[closed.y][closed.x])
    }

    @Test
    fun openingEverySafeCellWinsStoresTimeAndShowsLeaderboard() {
        startGameAndTap()

        // One tap may open many cells, so the board is rescanned after every press until no closed
        // safe cell is left.
        while (true) {
            val safe = cells { state, count -> state == 1 && count != 9 }.firstOrNull() ?: break
            pressCell(safe)
        }

        // One leaderboard row and one stored time for difficulty 0 show that the win was recorded
        // once.
        waitFor { host.findViewById<ListView>(R.id.leaderboard_list)?.childCount == 1 }
        val db = host.appDatabase()
        val times = offMainThread { db.minesweeperTimeDao().loadByDifficulty(0) }
        db.close()
        assertEquals(1, times.size)
        // The new time's row is highlighted.
        val row = host.findViewById<ListView>(R.id.leaderboard_list).getChildAt(0)
        val time = row.findViewById<TextView>(R.id.leaderboard_element_time)
        // The row of the time just stored is drawn in the theme's active font colour.
        assertEquals(time.theme.getColor(ThemeColor.FONT_ACTIVE), time.currentTextColor)
        assertTrue(host.findViewById<View>(R.id.post_game_controls).isShown)

        // Closing the leaderboard replays the game: the board is reset, then every move is replayed
        // until the won board is back, with no safe cell flagged.
        val opened = { cells { state, _ -> state == 0 }.size }
        val safeCells = opened()
        tapButton(R.id.leaderboard_prompt_close)
        // The opened count first drops as the board resets, then has to climb back to its won
        // value.
        waitFor { opened() < safeCells }
        waitFor { opened() == safeCells && cells { state, count -> state == 2 && count != 9 }.isEmpty() }
    }

    @Test
    fun tappingMineLosesRevealsMinesAndShowsPostGameControls() {
        startGameAndTap()
        val mine = cells { state, count -> state == 1 && count == 9 }.first()

        pressCell(mine)

        waitFor { host.findViewById<View>(R.id.post_game_controls).isShown }
        // After the loss no mine may stay closed, and the tapped mine shows state 3.
        waitFor { cells { state, count -> count == 9 && state == 1 }.isEmpty() }
        assertEquals(3, board.state[mine.y][mine.x])
    }

    @Test
    fun chordNextToWrongFlagLosesAndCountsEachExposedMineOnce() {
        startGameAndTap()
        fun closed(cell: Point) = cell.neighbours.filter { board.state.getOrNull(it.y)?.getOrNull(it.x) == 1 }
        fun isMine(cell: Point) = board.counts[cell.y][cell.x] == 9
        // A number with a closed mine beside it and enough closed safe cells to flag wrongly.
        val number = cells { state, count -> state == 0 && count > 0 }.first { cell ->
            closed(cell).any(::isMine) && closed(cell).count { !isMine(it) } >= board.counts[cell.y][cell.x]
        }
        val wrongFlags = closed(number).filterNot(::isMine).take(board.counts[number.y][number.x])
        val exposed = closed(number).count(::isMine)
        // Once its flags equal the number, pressing the number opens its other closed neighbours,
        // the mines among them included.
        wrongFlags.forEach { pressCell(it, holdMs = 1000) }
        waitFor { wrongFlags.all { board.state[it.y][it.x] == 2 } }

        pressCell(number)

        waitFor { host.findViewById<View>(R.id.post_game_controls).isShown }
        // For example, a 2 with one closed mine and three closed safe cells takes 2 flags and
        // exposes 1 mine, leaving 12 - 2 - 1 = 9.
        assertEquals("${12 - wrongFlags.size - exposed}", text(R.id.mines_count_text).text.toString())
    }

    @Test
    fun leavingRunningGameSavesItAndResumeRestoresCellsAndTime() {
        startGameAndTap()
        // This sleep passes wall time, not looper time, before the game is left, and the saved
        // duration must then be at least 1000 ms.
        Thread.sleep(1100)
        // Captured before leaving, to compare with the board shown after the resume.
        val state = board.state

        host.onBackPressed()
        waitFor { host.findViewById<View>(R.id.main_resume_game_button)?.isShown == true }
        val saved = host.unfinishedMinesweeper(0)
        assertNotNull(saved)
        assertTrue(saved!!.duration >= 1000)

        tapButton(R.id.main_resume_game_button)
        waitFor { host.findViewById<View>(R.id.minesweeper_view) != null && text(R.id.time_counter_text).isShown }
        assertEquals(state, board.state)
        val seconds = saved.duration / 1000
        // The counter shows minutes and zero-padded seconds of the saved duration, e.g. 61500 ms
        // gives 61 s and 1:01.
        assertEquals(String.format("%d:%02d", seconds / 60, seconds % 60), text(R.id.time_counter_text).text.toString())
    }
}
