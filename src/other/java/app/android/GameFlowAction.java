/*
 * Runs the steps of a minesweeper game's flow for one GameScreen, one step per actionId, and every
 * call to invoke returns UnitValue.INSTANCE. Steps chain by building further GameFlowAction
 * objects on the same screen and then invoking them at once, posting them to the host, delaying
 * them or handing them to listeners. Step 2 leads to 7, which posts 9, and 9 hands 10 to a
 * transition listener. Step 11 leads to 13, which also posts 9, and posts 15 and then 16 when the
 * controller is inactive. Step 3 schedules 6. Steps 5, 8 and 14 share the same ad reset work.
 */
package app.android;

import android.graphics.RectF;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.transition.TransitionSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.game.FadeInTransitionListener;
import app.game.GameController;
import app.game.GameParams;
import app.mainmenu.BoardAnimationTask;
import app.mainmenu.GameScreen;
import app.mainmenu.StartupAdTask;
import app.screen.BaseScreen;

import com.google.android.gms.internal.measurement.E1_2;
import com.google.android.gms.internal.measurement.v1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.algo.Point;
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView;

import app.functions.BlockingAction;

import app.runtime.Checks;

import java.util.NoSuchElementException;

import app.board.BoardState;

import app.host.HostContext;

import app.theme.Theme;

import app.ui.GameLauncher;

import app.ads.AdType;
import app.review.ReviewAction;
import app.review.ReviewPrompt;
import app.animation.AnimationHelper;
import app.analytics.AdAnalytics;
import app.reveal.RevealAnimation;
import app.common.UnitValue;
import app.util.AndroidUtils;
import app.presets.BoardThemes;
import app.threads.AnimationThread;
import app.adconfig.AdUnits;
import app.dialogs.ReviewDialog;
import app.helpers.AdHelper;
import app.layout.ConstraintApplier;

// One step of the game flow; actionId selects which step invoke() runs.
public final class GameFlowAction implements BlockingAction {
    /**
     * Selects the branch of invoke. Values 0 to 15 have their own cases, and every other value,
     * including the 16 scheduled by step 15, takes the default branch.
     */
    public final int actionId;
    /**
     * The screen whose state every step reads and changes; each chained step is built on this same
     * screen.
     */
    public final GameScreen game;

    public GameFlowAction(GameScreen game, int actionId) {
        this.actionId = actionId;
        this.game = game;
    }

    @Override
    public Object invoke() {
        final GameScreen gameScreen = this.game;
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.actionId) {
            case 0:
                // Step 0 launches the game on the screen with a null second argument.
                GameLauncher.launch(gameScreen, null);
                return unit;
            case 1:
                // The duration returned by endGame is reused as the reveal task's argument and as
                // the logged duration in both analytics events.
                final long endGame = gameScreen.endGame();
                // adSkipped becomes true only when showAd returns true and an ad is loaded. Steps
                // 2 and 11 read it to choose between running the next step inline or through a
                // TaskRunner on the UI thread.
                gameScreen.adSkipped = AdHelper.showAd(gameScreen.hostActivity, AdType.INTERSTITIAL, AdUnits.configFor(gameScreen.remoteConfig)) && gameScreen.isAdLoaded();
                RectF boardBounds = gameScreen.getBoardBounds();
                AnimationHelper animationHelper = gameScreen.animations;
                if (animationHelper != null) {
                    // The reveal animation runs on its own AnimationThread over the board bounds,
                    // with a StartupAdTask that carries the game duration.
                    new AnimationThread(0, new RevealAnimation(animationHelper, boardBounds, new StartupAdTask(0, endGame, gameScreen), 2)).start();
                    String difficultyName = gameScreen.getDifficultyName();
                    Bundle gameEndedParams = new Bundle();
                    gameEndedParams.putString("difficulty", difficultyName);
                    gameEndedParams.putLong("duration", endGame);
                    FirebaseAnalytics firebaseAnalytics = gameScreen.firebaseAnalytics;
                    firebaseAnalytics.logEvent("game_ended", gameEndedParams);
                    String currentDifficulty = gameScreen.getDifficultyName();
                    String[] difficultyNames = E1_2.m(gameScreen.hostActivity);
                    // An empty list of names ends this step with NoSuchElementException, after
                    // game_ended has already been logged.
                    if (difficultyNames.length == 0) {
                        throw new NoSuchElementException("Array is empty.");
                    }
                    // only a loss on the hardest difficulty is reported separately
                    if (!Checks.areEqual(currentDifficulty, difficultyNames[difficultyNames.length - 1])) {
                        return unit;
                    }
                    // The hardest difficulty is the last array entry. For example, with three
                    // names only a current difficulty equal to the third logs extreme_lost; any
                    // other difficulty returns right after game_ended.
                    Bundle bundle = new Bundle();
                    bundle.putLong("duration_ms", endGame);
                    firebaseAnalytics.logEvent("extreme_lost", bundle);
                    return unit;
                }
                Checks.throwUninitialized("animations");
                throw null;
            case 2:
                final GameFlowAction gameFlowAction = new GameFlowAction(gameScreen, 7);
                // Step 2 runs step 7 inline when remove_ads is purchased or adSkipped is false.
                // Otherwise the TaskRunner gets step 7 and step 8, and step 8 logs the
                // after_game_lost placement.
                if (gameScreen.purchases.isPurchased("remove_ads") || !gameScreen.adSkipped) {
                    gameFlowAction.invoke();
                } else {
                    gameScreen.hostActivity.runOnUiThread(new TaskRunner(gameScreen, gameFlowAction, new GameFlowAction(gameScreen, 8)));
                }
                return unit;
            case 3:
                MinesweeperHostActivity minesweeperHostActivity = gameScreen.hostActivity;
                // Board parameters come from BoardThemes.themes at the stored difficulty index, so
                // that index has to stay within the themes array.
                GameParams gameParams = BoardThemes.themes[AdHelper.difficultyIndex(minesweeperHostActivity)];
                MinesweeperView minesweeperView = gameScreen.minesweeperView;
                if (minesweeperView != null) {
                    // Each restart replaces the previous controller with a fresh one, and start2
                    // is called before any field on it is set.
                    gameScreen.gameController = new GameController(gameParams, minesweeperView, null, gameScreen, gameScreen.database.minesweeperDao(), gameScreen.hostActivity);
                    gameScreen.gameController.start2();
                    GameController gameController = gameScreen.gameController;
                    boolean z = false;
                    Checks.requireParam(minesweeperHostActivity, "<this>");
                    // Easy flagging defaults to off when the preference was never written, so
                    // hinted is true only when the stored flag is true.
                    if (AndroidUtils.preferences(minesweeperHostActivity).getBoolean("is_easy_flagging_enabled", false)) {
                        z = true;
                    }
                    gameController.hinted = z;
                    if (gameScreen.defaultFlagAction) {
                        gameScreen.gameController.getClass();
                        gameController.isFirstGame = false;
                    }
                    // Touches are re-enabled and the animating flag is cleared on the board state,
                    // so the new board accepts input at once.
                    gameScreen.minesweeperView.boardHolder.b();
                    ((BoardState) gameScreen.minesweeperView.boardHolder.m).touchEnabled = true;
                    ((BoardState) gameScreen.minesweeperView.boardHolder.m).animating = false;
                    gameScreen.minesweeperView.setBoardSize(E1_2.n(minesweeperHostActivity));
                    gameScreen.postToHost(new BoardAnimationTask(null, gameScreen, 0));
                    v1_2.q(gameScreen, E1_2.i(minesweeperHostActivity, gameParams.difficulty), false);
                    gameScreen.updateCounters();
                    // Step 6 follows after a delay of 1000 and calls showInterstitial for the
                    // screen.
                    AndroidUtils.postDelayed(1000L, new GameFlowAction(gameScreen, 6));
                    return unit;
                }
                Checks.throwUninitialized("minesweeperView");
                throw null;
            case 4:
                GameController gameController2 = gameScreen.gameController;
                // Step 4 shows the hint only while the controller has not started; after that it
                // does nothing.
                if (!gameController2.started) {
                    gameController2.view.setShowHint(true);
                }
                return unit;
            case 5:
                // Step 5 clears adSkipped and ad suppression, then logs an interstitial at
                // before_leaderboard. Steps 8 and 14 do the same with other placement names.
                gameScreen.adSkipped = false;
                AdHelper.setAdSuppressed(gameScreen.hostActivity, false);
                AdAnalytics.logAdShown(gameScreen.firebaseAnalytics, AdType.INTERSTITIAL, "before_leaderboard");
                return unit;
            case 6:
                BaseScreen.showInterstitial(gameScreen);
                return unit;
            case 7:
                // Step 7 marks the screen as transitioning and posts step 9 to animate the layout.
                // It then returns zoom and scroll to the board view before refreshing the
                // counters.
                gameScreen.transitioning = true;
                gameScreen.postToHost(new GameFlowAction(gameScreen, 9));
                gameScreen.minesweeperView.setZoomingEnabled(true);
                gameScreen.minesweeperView.setScrollingEnabled(true);
                gameScreen.updateCounters();
                return unit;
            case 8:
                gameScreen.adSkipped = false;
                AdHelper.setAdSuppressed(gameScreen.hostActivity, false);
                AdAnalytics.logAdShown(gameScreen.firebaseAnalytics, AdType.INTERSTITIAL, "after_game_lost");
                return unit;
            case 9:
                GameScreen gameScreen5 = gameScreen;
                gameScreen5.updatePostGameBackground();
                AnimationHelper animationHelper2 = gameScreen5.animations;
                if (animationHelper2 != null) {
                    GameFlowAction gameFlowAction2 = new GameFlowAction(gameScreen5, 10);
                    TransitionSet transitionSet = new TransitionSet();
                    // The listener receives step 10, which clears the post-game state through
                    // clearPostGame.
                    transitionSet.addListener(new FadeInTransitionListener(animationHelper2, gameFlowAction2));
                    ConstraintLayout constraintLayout = (ConstraintLayout) animationHelper2.layout;
                    // beginDelayedTransition has to come before the constraints are applied,
                    // because TransitionManager animates only the layout changes made after that
                    // call.
                    TransitionManager.beginDelayedTransition(constraintLayout, transitionSet);
                    ((ConstraintApplier) animationHelper2.constraintApplier).applyTo(constraintLayout);
                    constraintLayout.setConstraintSet(null);
                    constraintLayout.requestLayout();
                    return unit;
                }
                Checks.throwUninitialized("animations");
                throw null;
            case 10:
                GameScreen gameScreen6 = gameScreen;
                gameScreen6.clearPostGame();
                return unit;
            case 11:
                GameFlowAction gameFlowAction3 = new GameFlowAction(gameScreen, 13);
                MinesweeperHostActivity minesweeperHostActivity2 = gameScreen.hostActivity;
                Checks.requireParam(minesweeperHostActivity2, "<this>");
                // Step 11 skips the review prompt when the stored win count is below the remote
                // config minimum (cast from long to int), when the prompt has no listener, or when
                // canShowReview returns false. For example, 2 wins against a minimum of 3 skips
                // it.
                if (minesweeperHostActivity2.getSharedPreferences("game_data", 0).getInt("games_won_count", 0) < ((int) gameScreen.remoteConfig.getLong("min_wins_before_review_prompt")) || gameScreen.themeSwitcher.listener == null || !gameScreen.themeSwitcher.canShowReview()) {
                    // The ad branching here matches step 2, but with step 13 as the next step and
                    // step 14 logging after_leaderboard.
                    if (gameScreen.purchases.isPurchased("remove_ads") || !gameScreen.adSkipped) {
                        gameFlowAction3.invoke();
                    } else {
                        gameScreen.hostActivity.runOnUiThread(new TaskRunner(gameScreen, gameFlowAction3, new GameFlowAction(gameScreen, 14)));
                    }
                } else {
                    ReviewPrompt reviewPrompt = gameScreen.themeSwitcher;
                    HostContext host = gameScreen.createAdContext();
                    Theme theme = gameScreen.theme;
                    Checks.requireParam(theme, "theme");
                    // Each ReviewAction binds one ReviewPrompt callback, onNeverClicked,
                    // onLaterClicked or onOkayClicked, with last arguments 0, 1 and 2 in that
                    // order.
                    ReviewDialog reviewDialog = new ReviewDialog(new ReviewAction(0, reviewPrompt, ReviewPrompt.class, "onNeverClicked", "onNeverClicked()V", 0, 0), new ReviewAction(0, reviewPrompt, ReviewPrompt.class, "onLaterClicked", "onLaterClicked()V", 0, 1), new ReviewAction(0, reviewPrompt, ReviewPrompt.class, "onOkayClicked", "onOkayClicked()V", 0, 2), host, theme);
                    gameScreen.dialogs.show(reviewDialog);
                    // On this branch step 13 runs right after the dialog is shown, without the ad
                    // branching.
                    gameFlowAction3.invoke();
                }
                return unit;
            case 12:
                BaseScreen.showInterstitial(gameScreen);
                return unit;
            case 13:
                gameScreen.transitioning = true;
                gameScreen.postToHost(new GameFlowAction(gameScreen, 9));
                // Only a controller that is no longer active also gets step 15, which waits 100
                // before the default branch runs.
                if (!gameScreen.gameController.active) {
                    gameScreen.postToHost(new GameFlowAction(gameScreen, 15));
                }
                return unit;
            case 14:
                gameScreen.adSkipped = false;
                AdHelper.setAdSuppressed(gameScreen.hostActivity, false);
                AdAnalytics.logAdShown(gameScreen.firebaseAnalytics, AdType.INTERSTITIAL, "after_leaderboard");
                return unit;
            case 15:
                AndroidUtils.postDelayed(100L, new GameFlowAction(gameScreen, 16));
                return unit;
            default:
                GameController gameController3 = gameScreen.gameController;
                // The default branch sends message 2 to the controller's handler and turns off
                // drawing optimization on its view.
                gameController3.handler.sendEmptyMessage(2);
                gameController3.view.setDrawingOptimizationEnabled(false);
                return unit;
        }
    }

    /**
     * Builds a step 2 action on the given screen.
     */
    public GameFlowAction(GameScreen gameScreen, Point point) {
        this.actionId = 2;
        this.game = gameScreen;
    }
}
