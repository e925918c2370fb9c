/*
 * Builds the controller in setupBoard, then reacts to its callbacks. A win or loss ends the game
 * once, and isGameOver ignores any second one. A win stores the time on a worker thread and opens
 * the leaderboard prompt, whose callback starts a replay. Pausing or leaving a running game saves
 * the controller's resumable state for this difficulty. The isAdDue flag set at game end decides
 * whether onNewGameClicked shows an interstitial first, or whether leave records it as skipped.
 * The clock is a runnable that re-posts itself; it is removed on pause, fade-out and game end.
 */
package ee.britebex.android.minesweeper.ui.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.doOnLayout
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.data.ad.isTimeToShowAd
import ee.britebex.android.minesweeper.data.ad.setAdShownBeforeGame
import ee.britebex.android.minesweeper.data.ad.setAdSkipped
import ee.britebex.android.minesweeper.data.ad.wasAdShownBeforeGame
import ee.britebex.android.minesweeper.data.selection.globalGameParams
import ee.britebex.android.minesweeper.data.selection.saveSelectedDifficulty
import ee.britebex.android.minesweeper.data.settings.getAnimationSpeedSetting
import ee.britebex.android.minesweeper.data.settings.isDefaultActionFlag
import ee.britebex.android.minesweeper.data.settings.isEasyFlaggingEnabled
import ee.britebex.android.minesweeper.data.settings.loadBooleanSetting
import ee.britebex.android.minesweeper.data.settings.loadIntSetting
import ee.britebex.android.minesweeper.data.times.MinesweeperTime
import ee.britebex.android.minesweeper.data.unfinished.removeUnfinishedMinesweeper
import ee.britebex.android.minesweeper.data.unfinished.setUnfinishedMinesweeper
import ee.britebex.android.minesweeper.data.unfinished.unfinishedMinesweeper
import ee.britebex.android.minesweeper.game.GameParams
import ee.britebex.android.minesweeper.game.MinesweeperController
import ee.britebex.android.minesweeper.game.MinesweeperControllerListener
import ee.britebex.android.minesweeper.game.MinesweeperState
import ee.britebex.android.minesweeper.ui.prompt.LeaderboardPrompt
import ee.britebex.android.minesweeper.ui.prompt.LeaderboardPromptArgs
import ee.britebex.android.minesweeper.utils.difficultyName
import ee.britebex.android.minesweeper.utils.difficultyNames
import ee.britebex.android.minesweeper.utils.isAdRemovalBought
import ee.britebex.android.minesweeper.utils.logAdShownAfterGameLost
import ee.britebex.android.minesweeper.utils.logAdShownAfterLeaderboard
import ee.britebex.android.minesweeper.utils.logAdSkipped
import ee.britebex.android.minesweeper.utils.logEndGame
import ee.britebex.android.minesweeper.utils.logExtremeEnded
import ee.britebex.android.minesweeper.utils.logExtremeLost
import ee.britebex.android.minesweeper.utils.logGameLost
import ee.britebex.android.minesweeper.utils.logNewGameStart
import ee.britebex.android.minesweeper.utils.logPauseGame
import ee.britebex.android.minesweeper.utils.mostExtremeDifficultyName
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView
import ee.britebex.android.theme.Theme
import ee.britebex.android.ui.activity.Activity
import ee.britebex.android.ui.activity.ActivityArgs
import ee.britebex.android.view.button.ThemeableButton
import ee.britebex.android.view.swipeselector.SwipeSelectorView
import ee.britebex.android.view.text.TextView
import kotlin.concurrent.thread

/**
 * The game screen: the board with its mines and time counters, the mine/flag toggle and, after a
 * game, the difficulty selector with a new-game button. The controller calls its listener from
 * other threads and, when resuming, from its own constructor, so each call is posted to the UI
 * thread.
 */
class MinesweeperActivity(
    private val gameParams: GameParams,
    private val resumableState: MinesweeperState?,
    args: ActivityArgs,
    theme: Theme
) : Activity(args, theme), MinesweeperControllerListener {

    companion object {
        /**
         * Number of top times loaded for the leaderboard prompt.
         */
        private const val LEADERBOARD_SIZE = 10
        private const val TIME_COUNTER_INTERVAL = 1000L
        /**
         * Wait between the leaderboard prompt's callback and the start of the replay.
         */
        private const val REPLAY_START_DELAY = 100L
    }

    override val activityLayoutId = R.layout.minesweeper_activity

    override val isExitable = false

    private lateinit var minesweeperView: MinesweeperView
    private lateinit var minesCountText: TextView
    private lateinit var timeCounterText: TextView
    private lateinit var flagToggleContainer: View
    private lateinit var mineToggleButton: ThemeableButton
    private lateinit var flagToggleButton: ThemeableButton
    private lateinit var postGameControls: View
    private lateinit var difficultySelector: SwipeSelectorView
    private lateinit var newGameButton: ThemeableButton

    private lateinit var controller: MinesweeperController
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Set only by endGame. It stops a late second win or loss callback from ending the game again.
     */
    private var isGameOver = false
    /**
     * Decided in endGame. It is consumed by onNewGameClicked, or recorded as skipped by leave.
     */
    private var isAdDue = false
    /**
     * Only chooses which analytics event is logged after a shown ad.
     */
    private var isGameLost = false

    private val difficultyName: String
        get() = context.difficultyName(gameParams.difficulty)

    /**
     * Compares display names, not difficulty indices.
     */
    private val isExtreme: Boolean
        get() = difficultyName == context.mostExtremeDifficultyName()

    /**
     * Every path that stops the clock must remove this runnable from uiHandler, because it keeps
     * re-posting itself.
     */
    private val timeCounter = object : Runnable {
        override fun run() {
            showTime(controller.gameDuration)
            uiHandler.postDelayed(this, TIME_COUNTER_INTERVAL)
        }
    }

    override fun onCreate() {
        findViews()
        addThemeables(
            minesweeperView, minesCountText, timeCounterText, mineToggleButton, flagToggleButton,
            difficultySelector, newGameButton
        )
        // Must run before setupFlagToggle, which reads the controller's primary action.
        setupBoard()
        setupFlagToggle()
        setupPostGameControls()
    }

    override fun onBackPressed() {
        // leave runs first, while the controller still holds the running game to save.
        leave()
        navigateTo(MainMenuActivity(activityArgs, theme))
    }

    override fun onPause() {
        uiHandler.removeCallbacks(timeCounter)
        // A finished game is not saved; endGame has already removed it from storage.
        if (controller.isGameRunning) {
            saveGame()
            logPauseGame(difficultyName)
        }
    }

    /**
     * The time spent away is not counted: the clock goes on from the time saved on pause.
     */
    override fun onResume() {
        if (controller.isGameRunning) {
            // If nothing is stored for this difficulty, the clock stays stopped.
            context.unfinishedMinesweeper(gameParams.difficulty)?.let {
                controller.startCountingTime(it.duration)
            }
        }
    }

    override fun afterFadeOut() {
        super.afterFadeOut()
        // The counter is removed before quitting, so no further tick reads the controller's
        // duration afterwards.
        uiHandler.removeCallbacks(timeCounter)
        controller.quit()
    }

    //
    // <MinesweeperControllerListener>
    //
    override fun onMinesCountChanged(count: Int) = post {
        minesCountText.text = count.toString()
    }

    override fun onStartTimeCounter(duration: Long) = post {
        uiHandler.removeCallbacks(timeCounter)
        showTime(duration)
        // The first tick is aligned to the next whole second. At 2350 ms the wait is 1000 - 350 =
        // 650 ms; after that, ticks come every 1000 ms.
        uiHandler.postDelayed(timeCounter, TIME_COUNTER_INTERVAL - duration % TIME_COUNTER_INTERVAL)
    }

    override fun onGameWon() {
        // The duration is read on the calling thread before posting, so the wait for the UI thread
        // is not added to the time.
        val duration = controller.gameDuration
        post {
            if (isGameOver) return@post
            endGame(duration)
            logEndGame(difficultyName, duration)
            if (isExtreme) logExtremeEnded(duration)
            storeTimeAndShowLeaderboard(duration)
        }
    }

    override fun onGameLost(mineLocation: Point) {
        val duration = controller.gameDuration
        post {
            if (isGameOver) return@post
            isGameLost = true
            endGame(duration)
            // Called after endGame, so the board already ignores input while the mines are
            // revealed.
            controller.revealMines(mineLocation)
            logGameLost(difficultyName, duration)
            if (isExtreme) logExtremeLost(duration)
        }
    }

    override fun onGameReady(isResumingGame: Boolean) = post {
        val state = resumableState
        if (isResumingGame && state != null) {
            controller.startCountingTime(state.duration)
            // The saved zoom and scroll are applied only after layout, once the view has its size.
            minesweeperView.doOnLayout { minesweeperView.zoomTo(state.scale, state.scrollPosition) }
        } else {
            minesweeperView.fadeIn()
            // A new game fades the board in and shows the hint instead.
            controller.isHintVisible = true
        }
    }

    override fun onGameStarted() = post {
        minesCountText.visibility = View.VISIBLE
        timeCounterText.visibility = View.VISIBLE
    }
    //
    // </MinesweeperControllerListener>
    //

    private fun findViews() {
        minesweeperView = findViewById(R.id.minesweeper_view)
        minesCountText = findViewById(R.id.mines_count_text)
        timeCounterText = findViewById(R.id.time_counter_text)
        flagToggleContainer = findViewById(R.id.flag_toggle_container)
        mineToggleButton = findViewById(R.id.mine_toggle_button)
        flagToggleButton = findViewById(R.id.flag_toggle_button)
        postGameControls = findViewById(R.id.post_game_controls)
        difficultySelector = findViewById(R.id.game_difficulty_selector)
        newGameButton = findViewById(R.id.new_game_button)
    }

    private fun setupBoard() {
        // Animation speed and long-press delay are taken from the settings before the controller
        // starts using the view.
        minesweeperView.durations.multiplier = context.getAnimationSpeedSetting()
        minesweeperView.longClickDelay = context.loadIntSetting(
            R.string.settings_long_click_delay,
            ViewConfiguration.getLongPressTimeout()
        ).toLong()
        controller = MinesweeperController(
            gameParams, minesweeperView, resumableState, this, db.minefieldDao(), context
        )
        controller.isEasyFlaggingEnabled = context.isEasyFlaggingEnabled()
        // The setting stores whether flagging is the default action, so opening a cell is its
        // negation.
        controller.isPrimaryActionCellOpen = !context.isDefaultActionFlag()
    }

    private fun setupFlagToggle() {
        // With the setting off, the toggle stays hidden and the primary action stays as setupBoard
        // set it.
        if (!context.loadBooleanSetting(R.string.settings_is_flag_toggle)) return

        flagToggleContainer.visibility = View.VISIBLE
        showPrimaryAction()
        mineToggleButton.setOnClickListener {
            controller.isPrimaryActionCellOpen = true
            showPrimaryAction()
        }
        flagToggleButton.setOnClickListener {
            controller.isPrimaryActionCellOpen = false
            showPrimaryAction()
        }
    }

    private fun showPrimaryAction() {
        mineToggleButton.setActive(controller.isPrimaryActionCellOpen)
        flagToggleButton.setActive(!controller.isPrimaryActionCellOpen)
    }

    private fun setupPostGameControls() {
        // Each change is saved at once; onNewGameClicked reads it back through globalGameParams.
        difficultySelector.setOnSelectionChangedListener { saveSelectedDifficulty(context, it) }
        difficultySelector.setLabels(context.difficultyNames)
        difficultySelector.setSelection(gameParams.difficulty)
        newGameButton.setOnClickListener { onNewGameClicked() }
    }

    /**
     * Stops the clock at the game's duration, hides the toggle and shows the post-game controls.
     * An interstitial becomes due now and is shown before the next game.
     */
    private fun endGame(duration: Long) {
        isGameOver = true
        uiHandler.removeCallbacks(timeCounter)
        showTime(duration)
        minesweeperView.interactingWithBoardEnabled = false
        // The stored unfinished game is removed, so a finished game can no longer be resumed.
        context.removeUnfinishedMinesweeper(gameParams.difficulty)
        flagToggleContainer.visibility = View.GONE
        postGameControls.visibility = View.VISIBLE
        // An ad is due only when ad removal isn't bought, an ad is loaded, isTimeToShowAd agrees,
        // and no ad was shown before this game.
        isAdDue = !isAdRemovalBought(billingService) && isAdLoaded()
                && isTimeToShowAd(context) && !wasAdShownBeforeGame(context)
    }

    private fun storeTimeAndShowLeaderboard(duration: Long) {
        // The insert and the query run off the UI thread; the prompt is built back on it. It
        // receives the new row's id and the top LEADERBOARD_SIZE times for this difficulty.
        thread {
            val dao = db.minesweeperTimeDao()
            val id = dao.insert(MinesweeperTime(null, gameParams.difficulty, duration, System.currentTimeMillis()))
            val times = dao.loadByDifficultyOrderedAndLimited(gameParams.difficulty, LEADERBOARD_SIZE)
            runOnUiThread {
                val leaderboardArgs = LeaderboardPromptArgs(id.toInt(), difficultyName, times) {
                    uiHandler.postDelayed({ controller.startReplay() }, REPLAY_START_DELAY)
                }
                prompt(LeaderboardPrompt(promptArgs, leaderboardArgs, theme))
            }
        }
    }

    private fun onNewGameClicked() {
        // Reads the difficulty last saved by the selector, which may differ from the one just
        // played.
        val params = globalGameParams(context)
        logNewGameStart(context.difficultyName(params.difficulty), false)
        val startNewGame = { navigateTo(MinesweeperActivity(params, null, activityArgs, theme)) }
        if (isAdDue) {
            isAdDue = false
            showAd(startNewGame, {
                // Marks an ad as shown before the next game, so that game's endGame will not make
                // another one due.
                setAdShownBeforeGame(true, context)
                if (isGameLost) logAdShownAfterGameLost() else logAdShownAfterLeaderboard()
            })
        } else {
            // Cleared, so the next game's endGame may make an ad due again.
            setAdShownBeforeGame(false, context)
            startNewGame()
        }
    }

    /**
     * A running game is saved for the menu's Resume; an interstitial that was due is skipped.
     */
    private fun leave() {
        if (controller.isGameRunning) saveGame()
        // An ad that was due but never shown is recorded as skipped.
        if (isAdDue) {
            setAdSkipped(true, context)
            logAdSkipped()
        }
    }

    private fun saveGame() {
        context.setUnfinishedMinesweeper(gameParams.difficulty, controller.currentResumableState)
    }

    private fun showTime(duration: Long) {
        val seconds = duration / 1000
        // For example, 125400 ms gives 125 s, shown as 2:05. Minutes are not capped at 60.
        timeCounterText.text = String.format("%d:%02d", seconds / 60, seconds % 60)
    }

    private fun post(block: () -> Unit) {
        // Listener calls run in the order they arrive, on the main looper.
        uiHandler.post(block)
    }
}
