/*
 * Runs one minesweeper game on top of a MinesweeperView: it turns taps into recorded moves,
 * applies them to the view's cell states, and reports mines left, start, win and loss to the
 * listener. Before the first tap, a background thread loads stored minefields or generates one;
 * the first tap then picks the field that suits that tap, which may shift the opened point. Each
 * move is applied and appended to a list, which the replay later feeds back one by one through a
 * handler running on its own looper thread. The same handler also receives the delayed mine-reveal
 * and scale messages.
 */
package ee.britebex.android.minesweeper.game

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Build
import android.os.Looper
import android.os.Message
import android.os.VibrationEffect
import android.os.Vibrator
import com.google.firebase.analytics.FirebaseAnalytics
import ee.britebex.android.minesweeper.algo.BoardParams
import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.algo.Size
import ee.britebex.android.minesweeper.algo.minefield.MinefieldInfo
import ee.britebex.android.minesweeper.algo.minefield.findBestMinefield2
import ee.britebex.android.minesweeper.algo.minefield.generateSafeMinefield
import ee.britebex.android.minesweeper.algo.solver.Solver
import ee.britebex.android.minesweeper.data.minefield.MinefieldDao
import ee.britebex.android.minesweeper.data.minesweeperview.minesweeperViewScale
import ee.britebex.android.minesweeper.data.settings.getVibrationIntensitySetting
import ee.britebex.android.minesweeper.data.settings.isVibrationEnabled
import ee.britebex.android.minesweeper.service.MinefieldGenerationService
import ee.britebex.android.minesweeper.utils.logHandlerFailedToCreate
import ee.britebex.android.minesweeper.utils.logWasFirstClickInSafeArea
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewListener
import ee.britebex.android.minesweeper.view.minesweeper.StateChanges
import ee.britebex.android.utils.sleep
import ee.britebex.android.view.utils.merge as mergePointF
import kotlin.concurrent.thread

/**
 * Takes either a saved state to resume or null for a new game; the init block at the bottom builds
 * the handler thread and the board.
 */
class MinesweeperController(
        val gameParams: GameParams,
        private val minesweeperView: MinesweeperView,
        private val resumableState: MinesweeperState?,
        private val listener: MinesweeperControllerListener?,
        private val minefieldDao: MinefieldDao,
        private val context: Activity
) : MinesweeperViewListener, MinesweeperHandlerListener {
    /**
     * Cell states read straight from the view: 0 open, 1 closed, 2 flagged; 3, 4 and 5 are the
     * mine states this class writes. Indexed [row][column].
     */
    private val minesweeperState: List<List<Int>>
        get() = minesweeperView.state

    /**
     * Neighbour mine counts per cell, with 9 marking a mine cell, as generateNumbers fills them.
     */
    private val counts: List<List<Int>>
        get() = minesweeperView.counts

    /**
     * Derived from gameStartTime, so setting it moves the start back; e.g. setting 30000 makes the
     * getter return 30000 right then and keep counting from there.
     */
    var gameDuration: Long
        get() = System.currentTimeMillis() - gameStartTime
        set(gameDuration) {
            gameStartTime = System.currentTimeMillis() - gameDuration
        }

    var isHintVisible: Boolean
        get() = minesweeperView.showHint
        set(showHint) {
            minesweeperView.showHint = showHint
        }

    val isGameRunning: Boolean
        get() = isFirstMoveDone && !isGameFinished

    /**
     * Snapshot for saving and resuming; prepareResumableBoard reads the same fields back.
     */
    val currentResumableState: MinesweeperState
        get() = MinesweeperState(minesweeperView.state, mineLocations, moves, minesweeperView.scalePx, minesweeperView.scrollPosition, gameDuration)

    /**
     * Taps are ignored while a replay drives the board.
     */
    override fun onCellClicked(location: Point) {
        if (isReplayActive) return

        if (!isFirstMoveDone) {
            handleFirstClick(location)
        } else {
            handleRegularClick(location)
        }
    }

    override fun onCellLongClicked(location: Point) {
        if (isReplayActive) return

        // A long press before the first move also starts the game; vibration only follows when a
        // move was actually made.
        val clicked = if (!isFirstMoveDone) { handleFirstClick(location) } else { handleLongClick(location) }
        if (clicked) {
            vibrate(vibrationIntensity)
        }
    }

    /**
     * Debounce: each scale change cancels the pending message 0 and reposts it, so it fires only
     * 500 ms after the last change in a burst.
     */
    override fun onScaleChanged(scale: Float) {
        if (isFirstMoveDone && !isGameFinished) {
            handler.removeMessages(0)
            handler.sendEmptyMessageDelayed(0, 500L)
        }
    }

    override fun onSaveScale() {
        context.minesweeperViewScale = minesweeperView.scalePx
    }

    /**
     * Called once per replay step; moveIndex advances even when the move lies off the board, so
     * the step count stays aligned with the posted messages.
     */
    override fun onNextMoveOnReplay() {
        if (moveIndex >= moves.size) return

        val move = moves[moveIndex++]
        if (minesweeperView.isPointOnBoard(move.location)) {
            applyMove(move)
        }
        // After the last move the same message startReplay posts is sent again 2 s later.
        if (isReplayActive && moveIndex >= moves.size) handler.sendEmptyMessageDelayed(2, 2000L)
    }

    override fun onAnimationFinished() {
    }

    /**
     * Resets the counter and progress, and makes every non-mine cell pending again so win
     * detection works on the replayed board.
     */
    override fun onStartReplay() {
        minesweeperView.fadeIn()
        minesCount = gameParams.minesCount
        isReplayActive = true
        moveIndex = 0
        updateCellsToRemoveWithoutOpenedCells()

        // Sleep in between moves so that they wouldn't happen all at once.
        thread {
            val n = moves.size

            // Spread the moves over the goal replay duration.
            val sleepDuration = replaySleepDuration(n)

            // Wait for the fade in to finish before starting the replay.
            sleep(minesweeperView.durations.fadeIn + 200)

            //Reset state in preparation for replay
            minesweeperView.resetState()
            // One message 1 per move; the loop stops early once quit or another reset clears
            // isReplayActive.
            for (i in 0 until n) {
                if (!isReplayActive) return@thread
                handler.sendEmptyMessage(1)
                sleep(sleepDuration.toLong())
            }
        }
    }

    /**
     * @param mineLocation location to be revealed
     */
    override fun revealMine(mineLocation: Point) {
        // Ignored once quit has run, so delayed messages that arrive late change nothing.
        if (!isRevealingMines) return

        // Flagged mines become 4, still closed mines 5, any other state 3.
        val type = when {
            isMarked(mineLocation) -> 4
            isClosed(mineLocation) -> 5
            else -> 3
        }
        val stateChanges = StateChanges(type)
        stateChanges.addLocation(mineLocation)
        minesweeperView.changeState(stateChanges)
    }

    /**
     * Stops both replay and mine reveal, then ends the handler's looper thread.
     */
    fun quit() {
        isReplayActive = false
        isRevealingMines = false
        handler.looper?.quit()
    }

    fun startReplay() {
        handler.sendEmptyMessage(2)
        minesweeperView.setDrawingOptimizationEnabled(false)
    }

    fun startCountingTime(gameDuration: Long) {
        this.gameDuration = gameDuration
        listener?.onStartTimeCounter(gameDuration)
    }

    /**
     * Each mine other than the one hit is shown after a delay that grows with its distance from
     * it; e.g. distance 5 gives 5 × 80 = 400 ms.
     */
    fun revealMines(startLocation: Point) {
        minesweeperView.setDrawingOptimizationEnabled(false)
        isRevealingMines = true
        for (mineLocation in mineLocations) {
            if (mineLocation == startLocation) continue

            val delay = startLocation.distanceTo(mineLocation) * MINE_REVEAL_DURATION_PER_DISTANCE
            sendMineRevealMessageDelayed(mineLocation, delay.toLong())
        }
    }

    fun solve() {
        // Solver input: open cells stay 0 and every other cell, flagged or not, becomes -1
        // (unknown).
        val minesweeperState = MutableList(minesweeperView.state.size, { i ->
            MutableList(minesweeperView.state[i].size, { j ->
                if (minesweeperView.state[i][j] == 0) 0 else -1
            })
        })
        if (!isFirstMoveDone) return

        val openedCells = Solver(
                minesweeperState,
                minesweeperView.counts,
                mineLocations.size
        ).solve().openedCells
        val stateChanges = StateChanges(0)
        var mineLocation: Point? = null
        // If the solver opens any mine, the game is lost at the last such mine and the other
        // opened cells are not drawn; opened flags return their count.
        for (openedCell in openedCells) {
            if (isMine(openedCell)) {
                mineLocation = openedCell
            }
            if (isMarked(openedCell)) {
                minesCount++
            }
            stateChanges.addLocation(openedCell)
            cellsToRemove.remove(openedCell)
        }
        if (mineLocation != null) {
            onMineSelected(mineLocation)
            onGameLost(mineLocation)
        } else {
            minesweeperView.changeState(stateChanges)
        }
        updateMinesCountView()
        if (isGameWon) {
            onGameWon()
        }
    }

    /**
     * Assigned on the looper thread started by initializeHandler, not in the constructor.
     */
    private lateinit var handler: MinesweeperHandler
    var isEasyFlaggingEnabled = false
    var isFirstMoveDone = false
    private var isGameFinished = false
    private var isGameLost = false
    private var isReplayActive = false
    private var isRevealingMines = false
    /**
     * Mines left as shown to the player: total minus flags and exposed mines; it can go negative.
     */
    private var minesCount = 0
    private var moveIndex = 0
    /**
     * Decides whether a plain tap on a closed cell opens it or flags it; a long press does the
     * other.
     */
    var isPrimaryActionCellOpen = true

    private var mineLocations = HashSet<Point>()
    private var minefieldChoices = emptyList<MinefieldInfo>()

    private var moves: MutableList<Move> = arrayListOf()
    /**
     * Non-mine cells not yet open; the game is won when it is empty.
     */
    private var cellsToRemove = HashSet<Point>()
    var gameStartTime: Long = 0

    private val isVibrationEnabled: Boolean
    private val vibrationIntensity: Long
    private val analytics: FirebaseAnalytics

    private fun handleRegularClick(location: Point) {
        // On an open cell a tap chords: reveal when flags match the number, otherwise fill flags
        // when easy flagging allows it. A flagged cell counts as not open, so with primary open
        // the tap yields OPEN_CELL, which openCell ignores.
        val moveType = if (isOpen(location)) {
                 if (shouldRevealSurroundings(location)) {
                    Move.Type.REVEAL_SURROUNDINGS
                } else if (shouldMarkSurroundings(location)) {
                    Move.Type.MARK_SURROUNDINGS
                } else {
                    null
                }
            } else {
                if (isPrimaryActionCellOpen) Move.Type.OPEN_CELL else Move.Type.MARK_CELL
            }

        if (moveType != null) {
            storeAndApplyMove(Move(moveType, location))
        }
    }

    private fun handleLongClick(location: Point): Boolean {
        // With primary open, a long press toggles the flag; with primary flag, it opens only
        // closed cells, so a flagged cell is left alone.
        val moveType = if (isOpen(location)) null
               else if (isPrimaryActionCellOpen) {
                     Move.Type.MARK_CELL
               } else if (isClosed(location)) {
                     Move.Type.OPEN_CELL
               } else {
                     null
        }

        return if (moveType != null) {
            storeAndApplyMove(Move(moveType, location))
            true
        } else {
            false
        }
    }

    private fun handleFirstClick(location: Point): Boolean {
        // Null means no minefield was available yet, so the tap does nothing and the game stays
        // unstarted.
        val modifiedLocation = initializeGame(location)
        if (modifiedLocation == null) return false

        minesweeperView.interruptFadeIn()
        minesweeperView.setContentVisible(true)
        minesweeperView.zoomingEnabled = true
        minesweeperView.scrollingEnabled = true
        storeAndApplyMove(Move(Move.Type.OPEN_CELL, modifiedLocation))
        isFirstMoveDone = true
        // Logs whether the chosen minefield let the tap stay where it was.
        analytics.logWasFirstClickInSafeArea(modifiedLocation == location)

        return true
    }

    private fun storeAndApplyMove(move: Move) {
        // Before the first move only opening a cell is allowed.
        if (move.type != Move.Type.OPEN_CELL && !isFirstMoveDone) return
        applyMove(move)
        storeMove(move)
    }

    /**
     * A resumed game is ready at once; a new game shows a hidden filled board and loads minefields
     * on a background thread, so onGameReady is then called from that thread.
     */
    private fun prepareBoard() {
        minesweeperView.setDrawingOptimizationEnabled(true)
        minesweeperView.setListener(this)
        if (resumableState != null) {
            prepareResumableBoard()
            updateCellsToRemove()
            updateMinesCountView()
            listener?.onGameReady(true)
        } else {
            prepareNewBoard()
            thread {
                prepareBoardChoices()
                updateMinesCountView()
                listener?.onGameReady(false)
            }
        }
    }

    private fun prepareResumableBoard() {
        if (resumableState == null) return

        minesweeperView.state = resumableState.state
        moves = resumableState.moves
        mineLocations = resumableState.mineLocations
        // Counts are not saved with the state, so they are rebuilt from the mine set.
        minesweeperView.counts = generateNumbers(mineLocations)
        isFirstMoveDone = true
        minesweeperView.interactingWithBoardEnabled = true
        minesweeperView.zoomingEnabled = true
        minesweeperView.scrollingEnabled = true
        val markings = countMarkings()
        // Flagged and exposed mines both count as markings; e.g. 40 mines with 3 flags leaves 37.
        minesCount = gameParams.minesCount - markings
        listener?.onGameStarted()
    }

    private fun prepareNewBoard() {
        minesweeperView.interactingWithBoardEnabled = true
        minesweeperView.setContentVisible(false)
        minesweeperView.setFilledState(gameParams.width, gameParams.height)
        minesweeperView.zoomingEnabled = false
        minesweeperView.scrollingEnabled = false
        minesCount = gameParams.minesCount
    }

    private fun prepareBoardChoices() {
        val size = gameParams.boardParams.size
        val mineCount = gameParams.boardParams.mineCount
        val choices = minefieldDao.load(size.width, size.height, mineCount)

        // Generate a minefield on the spot when none are stored.
        minefieldChoices = if (choices.isEmpty()) listOf(generateSafeMinefield(gameParams.boardParams)) else
            choices.map { minefieldObject ->
                val sizeObject = Size(minefieldObject.width, minefieldObject.height)
                // Stored rows are turned into the same MinefieldInfo form that
                // generateSafeMinefield returns, so findBestMinefield2 can choose among them.
                MinefieldInfo(
                        minefieldObject.id,
                        BoardParams(sizeObject, minefieldObject.mines),
                        minefieldObject.parseMinefield(),
                        minefieldObject.parseSafeArea()
                )
            }
        minesweeperView.interactingWithBoardEnabled = true
    }

    private fun applyMove(move: Move) {
        when (move.type) {
            Move.Type.OPEN_CELL -> openCell(move.location)
            Move.Type.MARK_CELL -> markCell(move.location)
            Move.Type.REVEAL_SURROUNDINGS -> revealSurroundings(move.location)
            Move.Type.MARK_SURROUNDINGS -> markRemainingSurroundings(move.location)
        }
        // Win is checked before loss, so a move that both clears the last safe cell and exposes a
        // mine reports a win.
        if (isGameWon) {
            onGameWon()
        } else if (isGameLost) {
            onGameLost(move.location)
        }
    }

    private fun openCell(clickPoint: Point) {
        // Only closed cells open; flagged, open and off-board cells fall through.
        if (stateOf(clickPoint) != 1) return

        if (isMine(clickPoint)) {
            onMineSelected(clickPoint)
        } else {
            onRegularCellSelected(clickPoint)
        }
    }

    private fun onMineSelected(location: Point) {
        onMinesSelected(hashSetOf(location))
    }

    private fun onMinesSelected(mineLocations: HashSet<Point>) {
        // Update mine count
        minesCount -= mineLocations.size
        updateMinesCountView()

        // Update state
        val stateChanges = StateChanges(3)
        for (mineLocation in mineLocations) {
            stateChanges.addLocation(mineLocation)
        }
        minesweeperView.changeState(stateChanges)

        // Flag that the game is lost.
        isGameLost = true

        // Shake screen.
        if (!isReplayActive) {
            // Shake centres on the mean position of the exposed mines; vibration lasts four times
            // the usual length.
            minesweeperView.shake(getAverage(mineLocations))
            vibrate(vibrationIntensity * 4)
        }
    }

    private fun onRegularCellSelected(location: Point) {
        // Update state.
        val exp = CellExplorer(minesweeperState, counts)
        val stateChanges = StateChanges(0)
        exp.explore(location)
        // Flags swept up by the opening give their count back.
        for (openedCellLocation in exp.openedLocations) {
            if (isMarked(openedCellLocation)) {
                minesCount++
            }
            stateChanges.addLocation(openedCellLocation)
            cellsToRemove.remove(openedCellLocation)
        }
        // A wave from the tapped cell is drawn only when the explorer spread beyond it.
        if (exp.didExplore) {
            minesweeperView.changeStateWithWave(stateChanges, location)
        } else {
            minesweeperView.changeState(stateChanges)
        }
        updateMinesCountView()


        // On first move zoom to area center.
        if (!isFirstMoveDone) {
            zoomToAppropriateLocation(location, exp.center)
        }
    }

    private fun zoomToAppropriateLocation(clickLocation: Point, centerOfOpened: Point) {
        thread {
            // Zoom target lies between the tap and the centre of the opened area, blended by the
            // imported merge with ratio 0.33; the result is truncated back to whole cells.
            val centerPoint = merge(clickLocation, centerOfOpened,0.33f)
            val currentScale = context.minesweeperViewScale
            minesweeperView.zoomTo(currentScale, centerPoint)
        }
    }

    private val isGameWon: Boolean
        get() = cellsToRemove.isEmpty()

    private fun markCell(location: Point) {
        // Toggles closed and flagged and adjusts the counter to match; any other state is left
        // unchanged and nothing is redrawn.
        val stateChangeType = when (stateOf(location)) {
            1 -> {
                minesCount--
                2
            }
            2 -> {
                minesCount++
                1
            }
            else -> return
        }
        updateMinesCountView()
        val stateChanges = StateChanges(stateChangeType)
        stateChanges.addLocation(location)
        minesweeperView.changeState(stateChanges)
    }

    private fun countMarkings(): Int {
        var markings = 0
        // Assumes a rectangular, non-empty board, as the other scans do.
        for (i in 0 until minesweeperState.size) {
            for (j in 0 until minesweeperState[0].size) {
                when (minesweeperState[i][j]) {
                    2, 3, 4, 5 -> markings++
                }
            }
        }
        return markings
    }

    private fun storeMove(move: Move) {
        moves.add(move)
    }

    private fun isBadMoveForBegin(location: Point): Boolean {
        return !isCountZero(location) || isMine(location)
    }

    private fun onGameWon() {
        isGameFinished = true
        changeRemainingCellsToMarked()
        if (!isReplayActive) listener?.onGameWon()
    }

    private fun onGameLost(mineLocation: Point) {
        isGameFinished = true
        if (!isReplayActive) listener?.onGameLost(mineLocation)
    }

    private fun changeRemainingCellsToMarked() {
        val stateChanges = StateChanges(2)
        for (j in minesweeperView.state[0].indices) {
            for (i in minesweeperView.state.indices) {
                // Point takes column then row, so Point(j, i) is x = j, y = i.
                if (minesweeperView.state[i][j] == 1) stateChanges.addLocation(Point(j, i))
            }
        }
        minesweeperView.changeState(stateChanges)
    }

    /**
     * Runs on a new thread; duration is in milliseconds, via VibrationEffect from Android O and
     * the older call before it.
     */
    private fun vibrate(duration: Long) {
        if (!isVibrationEnabled) return

        thread {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(duration)
            }
        }
    }

    private fun isCellOnBoard(point: Point): Boolean {
        val maxWidth = minesweeperState[0].size
        val maxHeight = minesweeperState.size
        // x must fall in [0, width) and y in [0, height).
        return point.x >= 0 && maxWidth > point.x && point.y >= 0 && maxHeight > point.y
    }

    // Returns the cell state, or 0 for locations outside the board.
    private fun stateOf(location: Point): Int {
        return if (isCellOnBoard(location)) minesweeperState[location.y][location.x] else 0
    }

    private fun isMarked(location: Point): Boolean {
        return stateOf(location) == 2
    }

    private fun isOpen(location: Point): Boolean {
        return stateOf(location) == 0
    }

    /**
     * Runs on the first tap; the view state is still the filled board, so updateCellsToRemove then
     * marks every non-mine cell as pending.
     */
    private fun initializeGame(firstMoveLocation: Point): Point? {
        minesCount = gameParams.minesCount

        // Select the minefield.
        val selectedMinefield = minefieldChoices.findBestMinefield2(firstMoveLocation)
        if (selectedMinefield == null) return null

        // Ensure a different minefield for same settings the next time by
        // removing the used one from the storage and triggering the
        // background generation of new options for the given parameters.
        val id = selectedMinefield.id
        // A stored field is deleted so the same settings get a different field next time, then the
        // service refills the store; a failure to start the service on that path is swallowed.
        if (id != null) {
            thread {
                minefieldDao.delete(id)
                startGenerationService()
            }
        } else {
            val intent = Intent(context, MinefieldGenerationService::class.java)
            context.startService(intent)
        }

        mineLocations = selectedMinefield.modifiedMinefield
        // The chosen field may move the tap to a nearby safer cell; this is the cell actually
        // opened.
        val modifiedLocation = selectedMinefield.modifiedClickPoint

        minesweeperView.counts = generateNumbers(mineLocations)
        minesweeperView.showHint = false

        // Start measuring time.
        gameStartTime = System.currentTimeMillis()
        listener?.onStartTimeCounter(gameDuration)
        listener?.onGameStarted()

        updateCellsToRemove()
        updateMinesCountView()
        // Moves from before the chosen minefield are dropped so the replay starts at the first
        // real move.
        moves.clear()
        return modifiedLocation
    }

    private fun startGenerationService() {
        val intent = Intent(context, MinefieldGenerationService::class.java)
        try {
            context.startService(intent)
        } catch (e: Exception) {
        }
    }

    private fun generateNumbers(mines: HashSet<Point>): List<List<Int>> {
        val n = minesweeperView.state[0].size
        val m = minesweeperView.state.size
        // m rows by n columns; e.g. a safe cell with two mines among its neighbours gets 2.
        var result: MutableList<MutableList<Int>> = MutableList(m, { i -> MutableList(n, { j -> countSurroundingMines(mines, Point(j, i)) }) })
        return result
    }

    private fun countSurroundingMines(mines: HashSet<Point>, location: Point): Int {
        fun Point.isMineCell(): Boolean {
            return mines.contains(this)
        }

        // A mine cell is marked 9, above the largest neighbour count of 8.
        if (location.isMineCell()) return 9
        return location.neighbours
                .filter { it.isMineCell() }
                .count()
    }

    private fun updateCellsToRemove() {
        cellsToRemove.clear()
        for (j in minesweeperView.state[0].indices) {
            for (i in minesweeperView.state.indices) {
                val point = Point(j, i)
                // Pending means a non-mine cell that is not yet open.
                if (!isMine(point) && minesweeperView.state[i][j] != 0) {
                    cellsToRemove.add(point)
                }
            }
        }
    }

    /**
     * Used before a replay, when the board will be reset, so every non-mine cell is pending
     * whatever the view shows now.
     */
    private fun updateCellsToRemoveWithoutOpenedCells() {
        cellsToRemove.clear()
        for (j in minesweeperView.state[0].indices) {
            for (i in minesweeperView.state.indices) {
                val point = Point(j, i)
                if (!isMine(point))
                    cellsToRemove.add(point)
            }
        }
    }

    private fun isCountZero(location: Point): Boolean {
        return counts[location.y][location.x] == 0
    }

    private fun isMine(location: Point): Boolean {
        return mineLocations.contains(location)
    }

    private fun isClosed(location: Point): Boolean {
        return stateOf(location) == 1
    }

    private fun updateMinesCountView() {
        // The counter is not reported during a replay.
        if (isReplayActive) return

        listener?.onMinesCountChanged(minesCount)
    }

    private fun initializeHandler() {
        // The looper thread runs until quit() stops its looper; if myLooper comes back null, only
        // an analytics event is logged.
        thread {
            Looper.prepare()
            val threadLooper = Looper.myLooper()
            if (threadLooper != null) {
                handler = MinesweeperHandler(this, threadLooper)
                Looper.loop()
            } else {
                analytics.logHandlerFailedToCreate()
            }
        }
    }

    private fun replaySleepDuration(movesCount: Int): Int {
        // Spreads the moves over about 5 s, clamped to 15–300 ms per step; e.g. 100 moves give
        // 5000 / 100 + 1 = 51 ms, 10 moves give 501 → 300, 1000 moves give 6 → 15, and 0 moves
        // give 5001 → 300.
        val duration: Int = if (movesCount > 0) {
             (GOAL_REPLAY_DURATION / movesCount) + 1
        } else {
             (GOAL_REPLAY_DURATION + 1)
        }
        return when {
            duration < MIN_REPLAY_SLEEP_DURATION -> MIN_REPLAY_SLEEP_DURATION
            duration > MAX_REPLAY_SLEEP_DURATION -> MAX_REPLAY_SLEEP_DURATION
            else -> duration
        }
    }

    private fun sendMineRevealMessageDelayed(mineLocation: Point, delay: Long) {
        val msg = Message()
        // Message 3 carries the mine cell as "x" and "y" in its data bundle.
        msg.what = 3
        msg.data.putInt("x", mineLocation.x)
        msg.data.putInt("y", mineLocation.y)
        handler.sendMessageDelayed(msg, delay)
    }

    private fun shouldRevealSurroundings(cellLocation: Point): Boolean {
        if (!isOpen(cellLocation)) {
            return false
        }
        val numberOfSurroundingMines = minesCount(cellLocation)
        if (numberOfSurroundingMines == 0) {
            return false
        }
        val neighbours = cellLocation.neighbours
        val closedCellsCount = closedCellsCount(neighbours)
        if (closedCellsCount == 0) {
            return false
        }
        val markedCellsCount = markedCellsCount(neighbours)
        // Chording rule: the number must equal the adjacent flags and a closed neighbour must
        // remain; e.g. a 2 with 2 flags and 3 closed neighbours reveals those 3.
        return markedCellsCount == numberOfSurroundingMines
    }

    private fun shouldMarkSurroundings(cellLocation: Point): Boolean {
        if (!isEasyFlaggingEnabled) {
            return false
        }
        if (!isOpen(cellLocation)) {
            return false
        }
        val numberOfSurroundingMines = minesCount(cellLocation)
        if (numberOfSurroundingMines == 0) {
            return false
        }
        val neighbours = cellLocation.neighbours
        val closedCellsCount = closedCellsCount(neighbours)
        if (closedCellsCount == 0) {
            return false
        }
        val markedCellsCount = markedCellsCount(neighbours)
        // Every remaining closed neighbour must be a mine; e.g. a 3 with 1 flag and 2 closed
        // neighbours flags those 2.
        return markedCellsCount + closedCellsCount == numberOfSurroundingMines
    }

    private fun revealSurroundings(cellLocation: Point) {
        val neighbours = cellLocation.neighbours
        val exp = CellExplorer(minesweeperState, counts)

        // Update state.
        val stateChanges = StateChanges(0)
        val mineStateChanges = StateChanges(3)
        // Unflagged mine neighbours are exposed. They are drawn through onMinesSelected, which
        // takes one from the counter for each of them.
        val mineLocations = neighbours
                .filter { isMine(it) && !isMarked(it) }
                .toHashSet()
        for (mineLocation in mineLocations) {
            mineStateChanges.addLocation(mineLocation)
        }
        exp.explore(neighbours)
        for (openedCellLocation in exp.openedLocations) {
            if (isMarked(openedCellLocation)) {
                minesCount++
            }
            // Mines reached by the explorer are drawn as mines below, not as opened cells, and
            // they were never pending.
            if (!mineLocations.contains(openedCellLocation)) {
                stateChanges.addLocation(openedCellLocation)
                cellsToRemove.remove(openedCellLocation)
            }
        }
        // Animate as a wave only if cells were explored.
        if (exp.didExplore) {
            minesweeperView.changeStateWithWave(stateChanges, cellLocation)
        } else {
            minesweeperView.changeState(stateChanges)
        }

        // Display all uncovered mines.
        if (mineLocations.isNotEmpty()) {
            onMinesSelected(mineLocations)
        }
        updateMinesCountView()
    }

    private fun markRemainingSurroundings(cellLocation: Point) {
        val remainingLocations = cellLocation.neighbours
                .filter { location -> isClosed(location) }
        val stateChanges = StateChanges(2)
        stateChanges.addAllLocations(remainingLocations)
        minesweeperView.changeState(stateChanges)
        // Each new flag lowers the counter, as in markCell.
        minesCount -= remainingLocations.size
        updateMinesCountView()
    }

    private fun markedCellsCount(locations: List<Point>): Int {
        return locations.count { isMarked(it) }
    }

    private fun openCellsCount(locations: List<Point>): Int {
        return locations.count { isOpen(it) }
    }

    private fun closedCellsCount(locations: List<Point>): Int {
        return locations.count { isClosed(it) }
    }

    private fun minesCount(location: Point): Int {
        // Reads the neighbour count from counts, not the mines-left field of the same name.
        return counts[location.y][location.x]
    }

    private fun getAverage(locations: Collection<Point>): Point {
        // Sums the points and divides by their number; callers always pass at least one location.
        return locations.fold(Point(0, 0), Point::plus)
                .div(locations.size)
    }

    private fun Point.toPointF(): PointF {
        return PointF(x.toFloat(), y.toFloat())
    }

    private fun PointF.toPoint(): Point {
        return Point(x.toInt(), y.toInt())
    }

    private fun merge(point1: Point, point2: Point, ratio: Float): Point {
        return point1.toPointF().mergePointF(point2.toPointF(), ratio).toPoint()
    }

    companion object {
        /**
         * Target total replay length in milliseconds.
         */
        private const val GOAL_REPLAY_DURATION = 5000
        private const val MIN_REPLAY_SLEEP_DURATION = 15
        private const val MAX_REPLAY_SLEEP_DURATION = 300
        private const val MINE_REVEAL_DURATION_PER_DISTANCE = 80f // higher: slower
        private val TAG = MinesweeperController::class.java.simpleName
    }

    /**
     * Placed after every property initializer, so the sets, lists and settings fields exist before
     * prepareBoard uses them.
     */
    init {
        isVibrationEnabled = context.isVibrationEnabled()
        vibrationIntensity = context.getVibrationIntensitySetting().toLong()
        analytics = FirebaseAnalytics.getInstance(context)

        // The handler thread starts first, but its handler is assigned asynchronously on that
        // thread.
        initializeHandler()
        prepareBoard()
    }
}
