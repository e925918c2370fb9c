/*
 * Runs the main menu screen: it wires the logo, the resume and start buttons, the difficulty
 * selector, the navigation buttons and a text ad banner. onCreate finds the views, registers them
 * as themeables and sets their listeners, and beforeFadeIn refreshes the resume button and loads a
 * text ad before each appearance. The flag isResumableGamePresent records whether the selected
 * difficulty has an unfinished game, and it drives both the resume button animations and whether
 * starting a game asks first. A new game may be preceded by an ad, depending on billing and ad
 * timing checks, before navigating to MinesweeperActivity.
 */
package ee.britebex.android.minesweeper.ui.activity

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.data.ad.TextAd
import ee.britebex.android.minesweeper.data.ad.isAdSkipped
import ee.britebex.android.minesweeper.data.ad.isTimeToShowAd
import ee.britebex.android.minesweeper.data.ad.setAdShownBeforeGame
import ee.britebex.android.minesweeper.data.selection.getAllDifficulties
import ee.britebex.android.minesweeper.data.selection.getSelectedDifficulty
import ee.britebex.android.minesweeper.data.selection.globalGameParams
import ee.britebex.android.minesweeper.data.selection.saveSelectedDifficulty
import ee.britebex.android.minesweeper.data.unfinished.removeUnfinishedMinesweeper
import ee.britebex.android.minesweeper.data.unfinished.unfinishedMinesweeper
import ee.britebex.android.minesweeper.game.MinesweeperState
import ee.britebex.android.minesweeper.utils.difficultyName
import ee.britebex.android.minesweeper.utils.difficultyNames
import ee.britebex.android.minesweeper.utils.isAdRemovalBought
import ee.britebex.android.minesweeper.utils.logAdShownBeforeGame
import ee.britebex.android.minesweeper.utils.logNewGameStart
import ee.britebex.android.minesweeper.utils.logResumeGame
import ee.britebex.android.minesweeper.utils.logTextAdClicked
import ee.britebex.android.minesweeper.utils.logTextAdClosed
import ee.britebex.android.minesweeper.view.logo.MinesweeperLogoView
import ee.britebex.android.theme.Theme
import ee.britebex.android.ui.activity.Activity
import ee.britebex.android.ui.activity.ActivityArgs
import ee.britebex.android.ui.prompt.SimplePrompt
import ee.britebex.android.ui.prompt.SimplePromptArgs
import ee.britebex.android.utils.dpToPx
import ee.britebex.android.utils.postDelayed
import ee.britebex.android.view.adview.TextAdView
import ee.britebex.android.view.button.ThemeableButton
import ee.britebex.android.view.swipeselector.SwipeSelectorView
import kotlin.concurrent.thread

class MainMenuActivity(args: ActivityArgs, theme: Theme) : Activity(args, theme) {

    companion object {
        private val TAG = MainMenuActivity::class.java.simpleName
        /**
         * Distance in dp that the text ad slides while showing or hiding, converted to pixels
         * through dpToPx.
         */
        private const val AD_VIEW_ANIMATION_TRANSLATION_DP = 15f
    }

    // Views
    private lateinit var logoView: MinesweeperLogoView
    private lateinit var resumeButton: ThemeableButton
    private lateinit var mainStartGameButton: ThemeableButton
    private lateinit var difficultySelector: SwipeSelectorView
    private lateinit var settingsButton: ThemeableButton
    private lateinit var shopButton: ThemeableButton
    private lateinit var leaderboardButton: ThemeableButton
    private lateinit var infoButton: ThemeableButton
    private lateinit var adView: TextAdView

    // LOGO CLICK LISTENER
    private var isMinefieldCountMessageEnabled: Boolean = false
    /**
     * Counts logo clicks and goes back to zero on each tenth click.
     */
    private var logoClickTimes: Int = 0
    private var logoHeldTimes: Int = 0

    /**
     * Kept beside the fresh lookup so the resume button animates only when the answer changes;
     * onStartGameClicked also reads it to decide whether to warn about lost progress.
     */
    private var isResumableGamePresent = false

    override val activityLayoutId = R.layout.main_menu

    override val isExitable = true

    override fun onCreate() {
        findViews()
        setupViews()
    }

    override fun beforeFadeIn() {
        super.beforeFadeIn()

        // Repeated before each fade-in so that a game finished or saved on another screen is
        // reflected, set directly without animation.
        decideWhetherResumeButtonIsEnabledWithoutAnimation()
        setupAndShowTextAd()
    }

    private fun findViews() {
        logoView = findViewById(R.id.logo_view)
        resumeButton = findViewById(R.id.main_resume_game_button)
        mainStartGameButton = findViewById(R.id.main_start_game_button)
        difficultySelector = findViewById(R.id.difficulty_selector)
        settingsButton = findViewById(R.id.settings_button)
        shopButton = findViewById(R.id.shop_button)
        leaderboardButton = findViewById(R.id.leaderboard_button)
        infoButton = findViewById(R.id.info_button)
        adView = findViewById(R.id.ad_view)
        // Must follow all the lookups, because it hands the lateinit views to addThemeables and
        // reading one before assignment throws.
        addItsThemeables()
    }

    private fun setupViews() {
        logoView.setOnClickListener { onLogoClicked() }
        logoView.setOnLongClickListener { onLogoLongClicked() }

        resumeButton.setOnClickListener { onResumeGameClicked() }
        decideWhetherResumeButtonIsEnabledWithoutAnimation()
        mainStartGameButton.setOnClickListener { onStartGameClicked() }
        setUpDifficultySelector()
        settingsButton.setOnClickListener { onSettingsClicked() }
        shopButton.setOnClickListener { onShopClicked() }
        leaderboardButton.setOnClickListener { onLeaderboardClicked() }
        infoButton.setOnClickListener { infoPrompt() }
    }

    private fun addItsThemeables() {
        addThemeables(
            logoView, resumeButton, mainStartGameButton,
            difficultySelector, settingsButton, shopButton, leaderboardButton,
            infoButton, adView
        )
    }

    private fun setUpDifficultySelector() {
        // Fill swipe selector
        val selectedDifficulty = getSelectedDifficulty(context)
        // Labels come from difficultyNames and the saved difficulty index restores the selection,
        // so the index doubles as the key for unfinished games.
        difficultySelector.setOnSelectionChangedListener { onDifficultySelectionChanged(it) }
        val difficultyNames = context.difficultyNames
        difficultySelector.setLabels(difficultyNames)
        difficultySelector.setSelection(selectedDifficulty)
    }

    private fun onLogoClicked() {
        logoClickTimes++

        if (logoClickTimes == 10) {
            logoClickTimes = 0
            if (isMinefieldCountMessageEnabled) {
                thread { showMinefieldCounts() }
            }
        }
    }

    private fun onLogoLongClicked(): Boolean {
        // Returning true consumes the long press, so it is not also handled as a click.
        isMinefieldCountMessageEnabled = true
        logoHeldTimes++
        return true
    }

    /**
     * There are four cases: no saved game but one was present fades the button out; no saved game
     * and none was present keeps it invisible; a saved game that is new slides it in; a saved game
     * already known keeps it visible.
     */
    private fun decideWhetherResumeButtonIsEnabled() {
        if (getResumableState() == null) {
            if (isResumableGamePresent) {
                isResumableGamePresent = false
                animateResumeButtonOut()
            } else {
                resumeButton.visibility = View.INVISIBLE
            }
        } else {
            if (isResumableGamePresent.not()) {
                isResumableGamePresent = true
                animateResumeButtonIn()
            } else {
                resumeButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the flag and visibility directly, for use while the screen is not yet on display.
     */
    private fun decideWhetherResumeButtonIsEnabledWithoutAnimation() {
        if (getResumableState() == null) {
            isResumableGamePresent = false
            resumeButton.visibility = View.INVISIBLE
        } else {
            isResumableGamePresent = true
            resumeButton.visibility = View.VISIBLE
        }
    }

    private fun animateResumeButtonOut() {
        resumeButton.clearAnimation()

        // Resets position and opacity so the fade starts from fully shown, even if a slide-in was
        // cut short.
        resumeButton.translationY = 0f
        resumeButton.alpha = 1f
        resumeButton.animate()
                .setInterpolator(LinearInterpolator())
                .alpha(0f)
                .withEndAction {
                    // INVISIBLE rather than GONE keeps the button's layout space, so neighbouring
                    // views do not shift.
                    resumeButton.visibility = View.INVISIBLE
                }
                .start()
    }

    private fun animateResumeButtonIn() {
        resumeButton.clearAnimation()

        // Starts a third of its height above its place (for example, -30 px for a 90 px button)
        // and slides down while fading in.
        resumeButton.translationY = -resumeButton.height / 3f
        resumeButton.alpha = 0f
        resumeButton.visibility = View.VISIBLE
        resumeButton.animate()
                .setInterpolator(DecelerateInterpolator())
                .alpha(1f)
                .translationY(0f)
                .start()
    }

    private fun startNewGame() {
        val params = globalGameParams(context)
        val difficultyLabel = context.difficultyName(params.difficulty)
        logNewGameStart(difficultyLabel, true)
        // A null state makes MinesweeperActivity open a fresh board instead of resuming.
        navigateTo(MinesweeperActivity(params, null, activityArgs, theme))
    }

    private fun onStartGameClicked() {
        // A saved game for this difficulty would be lost, so only the prompt's positive button
        // continues, through onStartNewGamePromptClosed.
        if (isResumableGamePresent) {
            val simplePromptArgs = SimplePromptArgs(
                    text = getString(R.string.prompt_message_progress_lost),
                    positiveAction = getString(R.string.prompt_button_start_new_game),
                    negativeAction = getString(R.string.prompt_cancel),
                    positiveListener = View.OnClickListener {
                        onStartNewGamePromptClosed()
                    })
            prompt(SimplePrompt(promptArgs, simplePromptArgs, theme))
        } else {
            // Without a prompt, an ad also requires isAdSkipped; otherwise the game is marked as
            // started without an ad.
            if (isTimeToShowAdWithoutPrompt()) {
                showAdAndStartNewGame()
            } else {
                setAdShownBeforeGame(false, context)
                startNewGame()
            }
        }
    }

    private fun onStartNewGamePromptClosed() {
        val selection = difficultySelector.selection
        // Deletes the saved game for the current selection before a new one replaces it.
        context.removeUnfinishedMinesweeper(selection)

        // This path skips the isAdSkipped check used when no prompt was shown.
        if (isTimeToShowAdWithPrompt()) {
            showAdAndStartNewGame()
        } else {
            setAdShownBeforeGame(false, context)
            startNewGame()
        }
    }

    private fun showAdAndStartNewGame() {
        // Passes startNewGame, a callback that records and logs the ad as shown before the game,
        // and the value 300L to showAd.
        showAd(
            { startNewGame() },
            {
                setAdShownBeforeGame(true, context)
                logAdShownBeforeGame()
            },
            300L
        )
    }

    private fun onResumeGameClicked() {
        // Read again at click time rather than taken from the flag, and passed on as returned.
        val resumableState = getResumableState()
        val params = globalGameParams(context)
        val difficultyLabel = context.difficultyName(params.difficulty)
        logResumeGame(difficultyLabel)
        navigateTo(MinesweeperActivity(params, resumableState, activityArgs, theme))
    }

    private fun onSettingsClicked() {
        navigateTo(SettingsActivity(activityArgs, theme))
    }

    private fun onShopClicked() {
        navigateTo(ShopActivity(activityArgs, theme))
    }

    private fun onLeaderboardClicked() {
        navigateTo(LeaderboardActivity(activityArgs, theme))
    }

    private fun onDifficultySelectionChanged(selectionIndex: Int) {
        // Saving the index makes globalGameParams and getResumableState follow the new difficulty;
        // the resume check is posted to the UI thread because it touches views.
        saveSelectedDifficulty(context, selectionIndex)
        runOnUiThread { decideWhetherResumeButtonIsEnabled() }
    }

    private fun showTextAdWithAnimation() {
        adView.visibility = View.VISIBLE
        adView.alpha = 0f
        // Starts 15 dp below its place and transparent, then rises and fades in.
        adView.translationY = dpToPx(context, AD_VIEW_ANIMATION_TRANSLATION_DP).toFloat()
        adView.animate()
                .alpha(1f)
                .translationY(0f)
                .setInterpolator(DecelerateInterpolator())
                .start()
    }

    private fun hideTextAd() {
        // Forced visible and opaque first, so the fade-out always runs; GONE at the end frees its
        // layout space.
        adView.visibility = View.VISIBLE
        adView.alpha = 1f
        adView.animate()
                .alpha(0f)
                .translationY(dpToPx(context, AD_VIEW_ANIMATION_TRANSLATION_DP).toFloat())
                .setInterpolator(DecelerateInterpolator())
                .withEndAction { adView.visibility = View.GONE }
                .start()
    }

    /**
     * The ad bound to adView; it stays null when TextAd.getNext returns none, which makes both
     * show methods do nothing.
     */
    private var activeTextAd: TextAd? = null

    private fun setupAndShowTextAd() {
        val nextTextAd = TextAd.getNext(context, billingService)
        if (nextTextAd != null) {
            setupTextAd(nextTextAd)
            when {
                // An ad already seen appears at once without animation, while an unseen one waits
                // 500 ms and animates in; both paths increment its shown count.
                nextTextAd.shownCount > 0 -> showTextAdImmediately()
                else -> showTextAdWithDelay()
            }
        }
    }

    private fun setupTextAd(textAd: TextAd) {
        activeTextAd = textAd
        adView.setText(textAd.name)
        // Both handlers mark the ad as interacted with: closing hides the banner, and clicking
        // opens the shop.
        adView.onCloseClicked = {
            logTextAdClosed(textAd)
            textAd.hasBeenInteractedWith = true
            hideTextAd()
        }
        adView.onAdClicked = {
            logTextAdClicked(textAd)
            textAd.hasBeenInteractedWith = true
            navigateTo(ShopActivity(activityArgs, theme))
        }
    }

    private fun showTextAdImmediately() {
        activeTextAd?.apply {
            increaseShownCount()
            adView.visibility = View.VISIBLE
            adView.alpha = 1f
            adView.translationY = 0f
        }

    }

    private fun showTextAdWithDelay() {
        activeTextAd?.apply {
            // The shown count is incremented only when the delayed action actually runs.
            postDelayed(500L) {
                increaseShownCount()
                showTextAdWithAnimation()
            }
        }
    }

    private fun showMinefieldCounts() {
        // Builds one count of stored minefields per difficulty, for example "4, 0, 12" for three
        // difficulties, and then drops the trailing separator.
        var string = ""
        val minefieldDao = activityArgs.db.minefieldDao()
        for (params in getAllDifficulties()) {
            val size = params.boardParams.size
            val mineCount = params.boardParams.mineCount
            val loadedMinefields = minefieldDao.load(size.width, size.height, mineCount)
            string += "${loadedMinefields.size}, "
        }
        string = string.removeSuffix(", ")
        shortToast(string)
    }

    private fun getResumableState(): MinesweeperState? {
        // The lookup is keyed by the selector index, so the result changes with the selected
        // difficulty.
        val selection = difficultySelector.selection
        return context.unfinishedMinesweeper(selection)
    }

    private fun isTimeToShowAdWithPrompt(): Boolean {
        // True only when ad removal is not bought, an ad is loaded and the timing rule allows it;
        // && stops at the first false check.
        return isAdRemovalBought(billingService).not()
                && isAdLoaded()
                && isTimeToShowAd(context)
    }

    private fun isTimeToShowAdWithoutPrompt(): Boolean {
        // Uses the same checks plus isAdSkipped, in an order where the load check runs last.
        return isAdRemovalBought(billingService).not()
                && isTimeToShowAd(context)
                && isAdSkipped(context)
                && isAdLoaded()
    }
}
