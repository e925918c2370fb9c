/*
 * Runs one minesweeper round on screen and switches the header, the mine/flag toggles and the
 * post-game controls between playing and finished states. bindViews looks up and wires the views
 * and builds an AnimationHelper. initGame then creates and starts a GameController from the
 * initial params and any saved state. startTimer and endGame bracket a round, and restoreControls
 * re-enables input for the next one. Unfinished games are kept as strings in the
 * "unfinished_minesweeper" preferences, keyed by difficulty number: saveGame writes them on pause
 * and stop, and endGame deletes them. Board, header, root and overlay insets are rebuilt from the
 * host's insets plus a 66dp header band.
 */
package app.mainmenu;

import app.android.ActionRunner;
import app.android.GameFlowAction;
import app.android.LambdaAdapter;
import animation.AnimationHelper;
import ads.AdHelper;
import callbacks.AnimationCallbacks;
import callbacks.ResetGameAction;
import collections.ArrayExt;
import colors.ColorInterpolator;
import constraints.ConstraintApplier;
import constraints.ConstraintParams;
import counter.CounterTicker;
import effects.ViewAnimation;
import app.game.GameController;
import app.game.GameParams;
import insets.Phase;
import internal.Intrinsics;
import app.review.ReviewPrompt;
import screen.BaseScreen;
import screen.ScreenHost;
import dao.MinesweeperDao;
import theme.Theme;
import utils.AndroidUtils;
import views.IntListCodec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.gms.internal.measurement.E1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.game.MinesweeperState;
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView;
import ee.britebex.android.view.box.ThemeableBox;
import ee.britebex.android.view.button.ThemeableButton;
import ee.britebex.android.view.drawable.ThemeableDrawable;
import ee.britebex.android.view.insetsoverlay.InsetsOverlay;
import ee.britebex.android.view.swipeselector.SwipeSelectorView;
import ee.britebex.android.view.text.TextView;
import ee.britebex.android.view.timecounter.TimeCounter;

/**
 * Most view fields are null until bindViews runs, and gameController is null until initGame runs.
 * Each read of them goes through a null check that throws an uninitialized-property exception
 * naming the field, so calling a method too early fails at once with that name. Only onHostStop,
 * onHostDestroy and saveInstanceState accept a missing controller.
 */
public final class GameScreen extends BaseScreen {
    /**
     * Created and started by initGame. getDifficultyName, endGame, saveGame and the pause/resume
     * handlers all read the difficulty from its params.
     */
    public GameController gameController;
    public Guideline guideline;
    public View headerContainer;
    public ThemeableButton mineToggle;
    public ThemeableDrawable minesIconView;
    public View minesCountContainer;
    public TextView minesCountView;
    public ThemeableBox toggleContainerBackground;
    public TimeCounter timeCounterView;
    public MinesweeperView minesweeperView;
    public ConstraintLayout postGameControls;
    public SwipeSelectorView difficultySelector;
    public ThemeableButton startGameButton;
    public ConstraintLayout rootLayout;
    public InsetsOverlay insetsOverlay;
    /**
     * Resource id handed to the base screen through getLayoutId; bindViews expects every view id
     * it looks up to exist in this layout.
     */
    public final int layoutId = 2131492909;
    /**
     * Starts true and is overwritten in bindViews from the "is_flag_toggle" preference. When
     * false, endGame does not animate the toggle container away, and restoreControls leaves the
     * toggle buttons and their container untouched.
     */
    public boolean flagToggleEnabled = true;
    public ThemeableButton flagToggle;
    public View toggleContainer;
    public AnimationHelper animations;
    /**
     * Read only by updateInsets. When true, the board's bottom inset is made to cover the
     * post-game controls instead of the system bottom inset.
     */
    public boolean gameOverVisible;
    /**
     * Set by startTimer. Until it is true, saveGame does nothing and saveInstanceState ignores the
     * controller and falls back to the constructor's params and state.
     */
    public boolean gameStarted;
    /**
     * May be null; passed unchanged to the GameController in initGame, and written out again by
     * saveInstanceState while no round has started.
     */
    public final MinesweeperState savedState;
    public final GameParams initialGameParams;
    /**
     * Cleared by restoreControls. If it is true when the host pauses, onHostPause stores
     * "ad_is_skipped" in the ad preferences and logs an "ad_skipped" event.
     */
    public boolean adSkipped;
    /**
     * Chooses the AnimationHelper path (true) or the direct ViewAnimation path (false) in
     * restoreControls and startTimer. saveInstanceState always stores false for "is_animate_in".
     */
    public boolean animateIn;
    /**
     * True means the flag action is the default: bindViews makes the flag toggle active and the
     * mine toggle inactive, and initGame clears the controller's firstRun. It is loaded in the
     * constructor and changed only by saveFlagDefault.
     */
    public boolean defaultFlagAction;
    public final ReviewPrompt themeSwitcher;

    /**
     * savedState may be null, while initialGameParams and theme are checked. The host is read only
     * after super has run, because the preference lookup needs it.
     */
    public GameScreen(GameParams initialGameParams, MinesweeperState state, boolean animateIn, ScreenHost host, Theme theme) {
        super(host, theme);
        Intrinsics.checkNotNullParameter(initialGameParams, "initialGameParams");
        Intrinsics.checkNotNullParameter(theme, "theme");
        this.initialGameParams = initialGameParams;
        this.savedState = state;
        this.animateIn = animateIn;
        MinesweeperHostActivity activity = this.host;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // A missing key yields false, so the mine action is the default until saveFlagDefault
        // stores otherwise.
        this.defaultFlagAction = AndroidUtils.getDefaultPrefs(activity).getBoolean("is_default_action_flag", false);
        this.themeSwitcher = new ReviewPrompt(this.host);
    }

    @Override
    public final void applyInsets() {
        Phase insetsFor = insetsFor(647);
        if (isLandscape()) {
            insetsFor = Phase.of(insetsFor.left, insetsFor.top, insetsFor.right, 0);
        }
        // The same landscape rule is applied to the overlay's set, so in landscape only its left,
        // top and right edges reach the overlay.
        Phase insetsFor2 = insetsFor(519);
        if (isLandscape()) {
            insetsFor2 = Phase.of(insetsFor2.left, insetsFor2.top, insetsFor2.right, 0);
        }
        ConstraintLayout constraintLayout = this.rootLayout;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootConstraintLayout");
            throw null;
        }
        IntListCodec.setLayoutInsets(constraintLayout, insetsFor);
        View view = this.headerContainer;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerContainer");
            throw null;
        }
        view.setPadding(insetsFor.left, insetsFor.top, insetsFor.right, 0);
        // The overlay also leaves room for the 66dp header
        Phase add = Phase.add(insetsFor2, Phase.of(0, (int) AndroidUtils.dpToPx(this.host, 66.0F), 0, 0));
        InsetsOverlay insetsOverlay = this.insetsOverlay;
        if (insetsOverlay == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insetsOverlay");
            throw null;
        }
        insetsOverlay.setEdgeInsets(add);
        // updateInsets asks insetsFor(647) again instead of reusing the landscape-adjusted value
        // above. In landscape the board therefore keeps its bottom inset while the root does not.
        updateInsets();
    }

    @Override
    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final void onHostStop() {
        GameController gameController = this.gameController;
        if (gameController != null && gameController.isInProgress()) {
            saveGame();
        }
        Activity host = this.host;
        Intrinsics.checkNotNullParameter(host, "<this>");
        host.setRequestedOrientation(-1);
        super.onHostStop();
    }

    /**
     * Builds the rectangle the board may use. The left and top edges are the board view's edges
     * moved in by the host insets plus the 66dp header band, and the right edge is moved in by the
     * right inset. The bottom edge is the guideline's top, clamped so it never goes below the
     * board's bottom minus the post-game controls' bottomInset. That clamp is skipped when those
     * layout params are not ConstraintParams.
     */
    public final RectF getBoardBounds() {
        MinesweeperView minesweeperView = this.minesweeperView;
        ConstraintParams constraintParams = null;
        if (minesweeperView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        RectF bounds = IntListCodec.boundsOf(minesweeperView);
        Phase add = Phase.add(insetsFor(647), Phase.of(0, (int) AndroidUtils.dpToPx(this.host, 66.0F), 0, 0));
        float left = bounds.left + add.left;
        float top = bounds.top + add.top;
        float right = bounds.right - add.right;
        Guideline guideline = this.guideline;
        if (guideline == null) {
            Intrinsics.throwUninitializedPropertyAccessException("guideline");
            throw null;
        }
        float bottom = IntListCodec.boundsOf(guideline).top;
        View view = this.postGameControls;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("postGameControls");
            throw null;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ConstraintParams) {
            constraintParams = (ConstraintParams) layoutParams;
        }
        if (constraintParams != null) {
            float limit = bounds.bottom - constraintParams.bottomInset;
            if (bottom > limit) {
                bottom = limit;
            }
        }
        // Worked example: board bounds (0,0,1080,2000), combined insets (0,200,0,0), guideline top
        // 1800, bottomInset 300. Then limit = 1700, bottom = 1700, and size = 1080 x 1500, which
        // is shrunk to 1080 x 1350 on return.
        SizeF size = new SizeF(right - left, bottom - top);
        // Only 90% of the available height is used for the board
        return AdHelper.resize(AdHelper.rectOf(new PointF(left, top), size), new SizeF(size.getWidth(), size.getHeight() * 0.9F));
    }

    /**
     * Uses the running controller's difficulty, not the initial params. The returned string is
     * sent as the "difficulty" value of the pause and resume analytics events.
     */
    public final String getDifficultyName() {
        GameController gameController = this.gameController;
        if (gameController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameController");
            throw null;
        }
        int difficulty = gameController.params.difficulty;
        return E1_2.i(this.host, difficulty);
    }

    /**
     * Finishes a round and returns the elapsed time read from the time counter after it has been
     * stopped. The order matters: the counter is stopped before getTime, so the value returned is
     * the frozen one. Board input, scrolling and zooming are switched off before the header parts
     * animate away. The saved unfinished game for this difficulty is deleted, and keep-screen-on
     * is cleared.
     */
    public final long endGame() {
        // The reset action is handed to post rather than run inline, so the rest of this method
        // runs before it.
        post(new ResetGameAction(this, 1));
        MinesweeperHostActivity host = this.host;
        Intrinsics.checkNotNullParameter(host, "<this>");
        // Requests orientation 14 while the finished board is shown; restoreControls and
        // onHostStop set it back to -1.
        host.setRequestedOrientation(14);
        MinesweeperView minesweeperView = this.minesweeperView;
        if (minesweeperView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        minesweeperView.setCellClickDeadZoneEnabled(false);
        TimeCounter timeCounter = this.timeCounterView;
        if (timeCounter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeCounterView");
            throw null;
        }
        CounterTicker lastTicker = timeCounter.ticker;
        // This is the same stop sequence as in onHostPause. Clearing running first means a timer
        // that is already stopped is left alone, and a second call changes nothing. lastUpdate is
        // stamped with the stop moment before the display is refreshed.
        if (lastTicker.running) {
            lastTicker.running = false;
            timeCounter.lastUpdate = timeCounter.currentMillis();
            timeCounter.updateDisplay();
        }
        TimeCounter timeCounter2 = this.timeCounterView;
        if (timeCounter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeCounterView");
            throw null;
        }
        long time = timeCounter2.getTime();
        GameController gameController = this.gameController;
        if (gameController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameController");
            throw null;
        }
        int difficulty = gameController.params.difficulty;
        MinesweeperView minesweeperView2 = this.minesweeperView;
        if (minesweeperView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        minesweeperView2.setInteractingWithBoardEnabled(false);
        MinesweeperView minesweeperView3 = this.minesweeperView;
        if (minesweeperView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        minesweeperView3.setScrollingEnabled(false);
        MinesweeperView minesweeperView4 = this.minesweeperView;
        if (minesweeperView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        minesweeperView4.setZoomingEnabled(false);
        AnimationHelper animationHelper = this.animations;
        if (animationHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("animations");
            throw null;
        }
        ViewAnimation viewAnimation = new ViewAnimation(19);
        IntListCodec.whenLaidOut((View) animationHelper.minesCountContainer, viewAnimation);
        // The toggle container is animated away only when it is in use, which mirrors the check in
        // restoreControls.
        if (this.flagToggleEnabled) {
            AnimationHelper animationHelper2 = this.animations;
            if (animationHelper2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animations");
                throw null;
            }
            ViewAnimation viewAnimation2 = new ViewAnimation(23);
            IntListCodec.whenLaidOut((View) animationHelper2.toggleContainer, viewAnimation2);
        }
        // The key is the difficulty as a decimal string, the same key saveGame writes; for
        // example, difficulty 2 uses "2". apply queues the removal without waiting for the disk
        // write.
        SharedPreferences sharedPreferences = host.getSharedPreferences("unfinished_minesweeper", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        String key = String.valueOf(difficulty);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key);
        edit.apply();
        AdHelper.setKeepScreenOn(host, false);
        return time;
    }

    /**
     * Prepares the screen for another round. It clears adSkipped and re-enables the cell-click
     * dead zone, which bindViews and endGame switch off. It brings back the toggle container when
     * the toggle is in use and releases the orientation request.
     */
    public final void restoreControls() {
        this.adSkipped = false;
        MinesweeperView minesweeperView = this.minesweeperView;
        if (minesweeperView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        minesweeperView.setCellClickDeadZoneEnabled(true);
        if (this.flagToggleEnabled) {
            ThemeableButton themeableButton = this.mineToggle;
            if (themeableButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mineToggle");
                throw null;
            }
            // The mine toggle goes back to the opposite of the stored default. The flag toggle is
            // then set from the mine toggle's new state, so exactly one of the two is active
            // afterwards.
            themeableButton.setActive(!this.defaultFlagAction);
            ThemeableButton themeableButton2 = this.flagToggle;
            if (themeableButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("flagToggle");
                throw null;
            }
            ThemeableButton themeableButton3 = this.mineToggle;
            if (themeableButton3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mineToggle");
                throw null;
            }
            themeableButton2.setActive(!themeableButton3.state.active);
            // With animateIn the container is brought back through the AnimationHelper via
            // LambdaAdapter; otherwise a ViewAnimation is run once the container is laid out.
            if (this.animateIn) {
                AnimationHelper animationHelper = this.animations;
                if (animationHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("animations");
                    throw null;
                }
                LambdaAdapter lambdaAdapter = new LambdaAdapter(3, animationHelper);
                IntListCodec.whenLaidOut((View) animationHelper.toggleContainer, lambdaAdapter);
            } else {
                View view = this.toggleContainer;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toggleContainer");
                    throw null;
                }
                IntListCodec.whenLaidOut(view, new ViewAnimation(27));
            }
        }
        Activity host = this.host;
        Intrinsics.checkNotNullParameter(host, "<this>");
        host.setRequestedOrientation(-1);
    }

    /**
     * Starts timing a round from an already elapsed duration, for example the saved time of a
     * resumed game. The duration is set before the ticker starts, so the first display refresh
     * shows it.
     */
    public final void startTimer(long duration) {
        TimeCounter timeCounter = this.timeCounterView;
        if (timeCounter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeCounterView");
            throw null;
        }
        timeCounter.setDuration(duration);
        TimeCounter timeCounter2 = this.timeCounterView;
        if (timeCounter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeCounterView");
            throw null;
        }
        CounterTicker lastTicker = timeCounter2.ticker;
        // The running check keeps a second call from starting a second ticker thread on the same
        // CounterTicker. The display is refreshed before running is set and the new thread is
        // launched.
        if (!lastTicker.running) {
            timeCounter2.updateDisplay();
            lastTicker.running = true;
            new Thread(lastTicker).start();
        }
        // From here on saveGame and saveInstanceState treat the round as started and use the
        // controller's state.
        this.gameStarted = true;
        View view = this.timeCounterView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeCounterView");
            throw null;
        }
        // Visibility 4 is the state playEnterAnimation leaves the counter in, so the counter is
        // revealed only on the first start after the enter animation. A later call finds it
        // already visible and skips this.
        if (view.getVisibility() == 4) {
            if (this.animateIn) {
                AnimationHelper animationHelper = this.animations;
                if (animationHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("animations");
                    throw null;
                }
                ViewAnimation viewAnimation = new ViewAnimation(18);
                IntListCodec.whenLaidOut((TimeCounter) animationHelper.timeCounterView, viewAnimation);
            } else {
                TimeCounter timeCounter3 = this.timeCounterView;
                if (timeCounter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timeCounterView");
                    throw null;
                }
                IntListCodec.whenLaidOut(timeCounter3, new ViewAnimation(24));
            }
        }
    }

    /**
     * Does nothing before startTimer. Otherwise it serializes the controller's snapshot with
     * asString and stores it under the difficulty key. Each difficulty holds one saved game, and a
     * later save overwrites the earlier one. endGame removes the entry, and onHostResume reads
     * state by the same difficulty number.
     */
    public final void saveGame() {
        if (!this.gameStarted) {
            return;
        }
        GameController gameController = this.gameController;
        if (gameController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameController");
            throw null;
        }
        int difficulty = gameController.params.difficulty;
        MinesweeperState snapshotState = gameController.snapshotState();
        Context host = this.host;
        Intrinsics.checkNotNullParameter(host, "<this>");
        SharedPreferences sharedPreferences = host.getSharedPreferences("unfinished_minesweeper", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        String key = String.valueOf(difficulty);
        String value = snapshotState.asString();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Sets the board's insets to the host insets plus the 66dp header band. While playing, the
     * bottom inset is the host's bottom inset. When gameOverVisible is set, the bottom inset
     * becomes the distance from the post-game controls' top to the root view's bottom. For
     * example, with root bottom 2000 and controls top 1600 the board gets a bottom inset of 400.
     */
    public final void updateInsets() {
        Phase add = Phase.add(insetsFor(647), Phase.of(0, (int) AndroidUtils.dpToPx(this.host, 66.0F), 0, 0));
        int i;
        if (this.gameOverVisible) {
            View view = this.rootView;
            Intrinsics.checkNotNullParameter(view, "<this>");
            float bottom = new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()).bottom;
            ConstraintLayout constraintLayout = this.postGameControls;
            if (constraintLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("postGameControls");
                throw null;
            }
            i = (int) (bottom - IntListCodec.boundsOf(constraintLayout).top);
        } else {
            i = add.bottom;
        }
        // Only the bottom value changes between the two cases; left, right and top always come
        // from the combined host insets.
        Phase of = Phase.of(add.left, add.top, add.right, i);
        MinesweeperView minesweeperView = this.minesweeperView;
        if (minesweeperView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        minesweeperView.setEdgeInsets(of);
    }

    /**
     * Skipped while the screen is not attached. It is called from bindViews and again from
     * setTheme, so a theme change recolors the post-game controls from the new theme's
     * backgroundColor at a 0.7 blend.
     */
    public final void updatePostGameBackground() {
        if (!this.attached) {
            return;
        }
        int blend = ColorInterpolator.blend(this.theme.backgroundColor, 0.7F);
        View view = this.postGameControls;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("postGameControls");
            throw null;
        }
        view.setBackgroundColor(blend);
    }

    /**
     * Makes the flag toggle's current state the new default action. It updates the controller's
     * firstRun flag to the inverse, stores "is_default_action_flag" in the default preferences,
     * and mirrors the value into defaultFlagAction for later restoreControls calls. gameController
     * and flagToggle must already be set.
     */
    public final void saveFlagDefault() {
        GameController gameController = this.gameController;
        if (gameController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameController");
            throw null;
        }
        ThemeableButton themeableButton = this.flagToggle;
        if (themeableButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flagToggle");
            throw null;
        }
        boolean z = themeableButton.state.active;
        // This is the same rule initGame applies at startup: when the flag is the default action,
        // firstRun is false.
        gameController.firstRun = !z;
        MinesweeperHostActivity host = this.host;
        Intrinsics.checkNotNullParameter(host, "<this>");
        AndroidUtils.putBoolean(host, "is_default_action_flag", z);
        ThemeableButton themeableButton2 = this.flagToggle;
        if (themeableButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flagToggle");
            throw null;
        }
        this.defaultFlagAction = themeableButton2.state.active;
    }

    @Override
    public final Theme getTheme() {
        return this.theme;
    }

    /**
     * Clears the views first, then creates the controller with the board view, the initial params,
     * the possibly null saved state, this screen, the DAO and the host, and starts it at once. The
     * "is_easy_flagging_enabled" preference and the default-flag rule are applied to the
     * controller after start has already run.
     */
    @Override
    public final void initGame() {
        clearViews();
        MinesweeperView minesweeperView = this.minesweeperView;
        if (minesweeperView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        MinesweeperDao instance = this.database.minesweeperDao();
        MinesweeperHostActivity host = this.host;
        GameParams gameParams = this.initialGameParams;
        MinesweeperState minesweeperState = this.savedState;
        (this.gameController = new GameController(gameParams, minesweeperView, minesweeperState, this, instance, host)).start();
        GameController gameController2 = this.gameController;
        if (gameController2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameController");
            throw null;
        }
        MinesweeperHostActivity host2 = this.host;
        Intrinsics.checkNotNullParameter(host2, "<this>");
        gameController2.hinted = AndroidUtils.getDefaultPrefs(host2).getBoolean("is_easy_flagging_enabled", false);
        if (this.defaultFlagAction) {
            GameController gameController3 = this.gameController;
            if (gameController3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gameController");
                throw null;
            }
            gameController3.firstRun = false;
        }
    }

    @Override
    public final void onHostDestroy() {
        GameController gameController = this.gameController;
        if (gameController != null) {
            gameController.release();
        }
    }

    @Override
    public final void playEnterAnimation(AnimationCallbacks callbacks, int mode) {
        View view = this.minesCountContainer;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesCountContainer");
            throw null;
        }
        view.setAlpha(0.0F);
        View view2 = this.minesCountContainer;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesCountContainer");
            throw null;
        }
        view2.setVisibility(4);
        View view3 = this.timeCounterView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeCounterView");
            throw null;
        }
        view3.setAlpha(0.0F);
        View view4 = this.timeCounterView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeCounterView");
            throw null;
        }
        view4.setVisibility(4);
        callbacks.onAnimationStart(null);
        AndroidUtils.postDelayed(10L, new ActionRunner(6, this, callbacks));
    }

    @Override
    public final Bundle saveInstanceState() {
        GameController gameController = this.gameController;
        MinesweeperState minesweeperState;
        GameParams gameParams;
        if (gameController != null && this.gameStarted) {
            boolean inProgress = gameController.isInProgress();
            minesweeperState = null;
            if (inProgress) {
                GameController gameController2 = this.gameController;
                if (gameController2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameController");
                    throw null;
                }
                minesweeperState = gameController2.snapshotState();
            }
            gameParams = gameController.params;
        } else {
            gameParams = this.initialGameParams;
            minesweeperState = this.savedState;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("difficulty", gameParams.difficulty);
        bundle.putInt("width", gameParams.width);
        bundle.putInt("height", gameParams.height);
        bundle.putInt("mines_count", gameParams.mines);
        bundle.putBoolean("is_animate_in", false);
        if (minesweeperState != null) {
            bundle.putString("minesweeper_state", minesweeperState.asString());
        }
        return bundle;
    }

    @Override
    public final void bindViews() {
        MinesweeperHostActivity host = this.host;
        this.rootLayout = (ConstraintLayout) findView(2131296579);
        this.headerContainer = findView(2131296447);
        this.minesCountContainer = findView(2131296520);
        this.minesIconView = (ThemeableDrawable) findView(2131296521);
        this.minesCountView = (TextView) findView(2131296522);
        this.timeCounterView = (TimeCounter) findView(2131296668);
        this.minesweeperView = (MinesweeperView) findView(2131296523);
        this.postGameControls = (ConstraintLayout) findView(2131296556);
        this.difficultySelector = (SwipeSelectorView) findView(2131296406);
        this.startGameButton = (ThemeableButton) findView(2131296635);
        this.guideline = (Guideline) findView(2131296446);
        this.toggleContainer = findView(2131296391);
        this.toggleContainerBackground = (ThemeableBox) findView(2131296390);
        this.mineToggle = (ThemeableButton) findView(2131296519);
        this.flagToggle = (ThemeableButton) findView(2131296433);
        InsetsOverlay insetsOverlay = this.insetsOverlay = (InsetsOverlay) findView(2131296471);
        ThemeableDrawable themeableDrawable = this.minesIconView;
        if (themeableDrawable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesIconView");
            throw null;
        }
        TextView textView = this.minesCountView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesCountView");
            throw null;
        }
        TimeCounter timeCounter = this.timeCounterView;
        if (timeCounter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeCounterView");
            throw null;
        }
        MinesweeperView minesweeperView = this.minesweeperView;
        if (minesweeperView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        SwipeSelectorView swipeSelectorView = this.difficultySelector;
        if (swipeSelectorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
            throw null;
        }
        ThemeableButton themeableButton = this.startGameButton;
        if (themeableButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("startGameButton");
            throw null;
        }
        ThemeableBox themeableBox = this.toggleContainerBackground;
        if (themeableBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toggleContainerBackground");
            throw null;
        }
        ThemeableButton themeableButton2 = this.mineToggle;
        if (themeableButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mineToggle");
            throw null;
        }
        ThemeableButton themeableButton3 = this.flagToggle;
        if (themeableButton3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flagToggle");
            throw null;
        }
        wireViews(themeableDrawable, textView, timeCounter, minesweeperView, swipeSelectorView, themeableButton, themeableBox, themeableButton2, themeableButton3, insetsOverlay);
        updatePostGameBackground();
        MinesweeperView minesweeperView2 = this.minesweeperView;
        if (minesweeperView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        // The dead zone stays off until restoreControls turns it on; endGame turns it off again.
        minesweeperView2.setCellClickDeadZoneEnabled(false);
        Intrinsics.checkNotNullParameter(host, "<this>");
        minesweeperView2.setAnimationDurationMultiplier(AndroidUtils.getDefaultPrefs(host).getFloat("animation_speed", 1.0F));
        minesweeperView2.setHintText(getString(2131689650));
        Intrinsics.checkNotNullParameter(host, "<this>");
        minesweeperView2.setAreDistinguishedCells(AndroidUtils.getDefaultPrefs(host).getBoolean("cell_borders", false));
        Intrinsics.checkNotNullParameter(host, "<this>");
        minesweeperView2.setLongPressTimeout(AndroidUtils.getDefaultPrefs(host).getInt("long_click_delay", 300));
        Intrinsics.checkNotNullParameter(host, "<this>");
        minesweeperView2.setLongPressEnabled(AndroidUtils.getDefaultPrefs(host).getBoolean("is_long_press_enabled", true));
        int difficultyIndex = AdHelper.difficultyIndex(host);
        SwipeSelectorView swipeSelectorView2 = this.difficultySelector;
        if (swipeSelectorView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
            throw null;
        }
        // The selection listener is attached before the labels and the initial selection from
        // AdHelper.difficultyIndex are set.
        swipeSelectorView2.setOnSelectionChanged(new LambdaAdapter(6, this));
        String[] stringArray = getResources().getStringArray(2130903041);
        Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
        SwipeSelectorView swipeSelectorView3 = this.difficultySelector;
        if (swipeSelectorView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
            throw null;
        }
        swipeSelectorView3.setLabels(ArrayExt.toList(stringArray));
        SwipeSelectorView swipeSelectorView4 = this.difficultySelector;
        if (swipeSelectorView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
            throw null;
        }
        swipeSelectorView4.setSelection(difficultyIndex);
        ThemeableButton themeableButton4 = this.startGameButton;
        if (themeableButton4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("startGameButton");
            throw null;
        }
        themeableButton4.setOnClickListener(new GameClickListener(this, 0));
        ThemeableButton themeableButton5 = this.mineToggle;
        if (themeableButton5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mineToggle");
            throw null;
        }
        // The two toggles start in opposite states taken from defaultFlagAction, the same pairing
        // restoreControls restores later.
        themeableButton5.setActive(!this.defaultFlagAction);
        ThemeableButton themeableButton6 = this.mineToggle;
        if (themeableButton6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mineToggle");
            throw null;
        }
        themeableButton6.setOnClickListener(new GameClickListener(this, 1));
        ThemeableButton themeableButton7 = this.flagToggle;
        if (themeableButton7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flagToggle");
            throw null;
        }
        themeableButton7.setActive(this.defaultFlagAction);
        ThemeableButton themeableButton8 = this.flagToggle;
        if (themeableButton8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flagToggle");
            throw null;
        }
        themeableButton8.setOnClickListener(new GameClickListener(this, 2));
        // Read after the toggles are wired, so the toggle buttons get their state and listeners
        // even when the preference turns the toggle off.
        this.flagToggleEnabled = AndroidUtils.getDefaultPrefs(host).getBoolean("is_flag_toggle", true);
        MinesweeperView minesweeperView3 = this.minesweeperView;
        if (minesweeperView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        View view = this.minesCountContainer;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesCountContainer");
            throw null;
        }
        TimeCounter timeCounter2 = this.timeCounterView;
        if (timeCounter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeCounterView");
            throw null;
        }
        View view2 = this.toggleContainer;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toggleContainer");
            throw null;
        }
        ConstraintLayout constraintLayout = this.rootLayout;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootConstraintLayout");
            throw null;
        }
        ConstraintLayout constraintLayout2 = this.postGameControls;
        if (constraintLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("postGameControls");
            throw null;
        }
        Intrinsics.checkNotNullParameter(host, "context");
        Intrinsics.checkNotNullParameter(minesweeperView3, "minesweeperView");
        Intrinsics.checkNotNullParameter(view, "minesCountContainer");
        Intrinsics.checkNotNullParameter(timeCounter2, "timeCounterView");
        Intrinsics.checkNotNullParameter(view2, "toggleContainer");
        Intrinsics.checkNotNullParameter(constraintLayout, "rootConstraintLayout");
        Intrinsics.checkNotNullParameter(constraintLayout2, "postGameControls");
        // The helper keeps the board, the header parts, the root and the post-game controls, plus
        // two constraint sets. The start set is captured from the live root layout. The end set is
        // captured from a second layout inflated without a parent and never attached.
        AnimationHelper animationHelper = new AnimationHelper(0);
        animationHelper.context = host;
        animationHelper.minesweeperView = minesweeperView3;
        animationHelper.minesCountContainer = view;
        animationHelper.timeCounterView = timeCounter2;
        animationHelper.toggleContainer = view2;
        animationHelper.rootLayout = constraintLayout;
        animationHelper.postGameControls = constraintLayout2;
        ConstraintApplier startConstraints = new ConstraintApplier();
        animationHelper.startConstraints = startConstraints;
        ConstraintApplier endConstraints = new ConstraintApplier();
        animationHelper.endConstraints = endConstraints;
        startConstraints.captureFrom(constraintLayout);
        endConstraints.captureFrom((ConstraintLayout) LayoutInflater.from(host).inflate(2131492911, null));
        this.animations = animationHelper;
        // GameFlowAction is run once, 2000ms after binding.
        AndroidUtils.postDelayed(2000L, new GameFlowAction(this, 12));
    }

    @Override
    public final void setTheme(Theme theme) {
        Intrinsics.checkNotNullParameter(theme, "value");
        super.setTheme(theme);
        updatePostGameBackground();
    }

    @Override
    public final void onHostPause() {
        boolean adSkipped = this.adSkipped;
        FirebaseAnalytics analytics = this.analytics;
        if (adSkipped) {
            MinesweeperHostActivity host = this.host;
            Intrinsics.checkNotNullParameter(host, "<this>");
            SharedPreferences.Editor editor = AdHelper.adPrefs(host).edit();
            editor.putBoolean("ad_is_skipped", true);
            editor.apply();
            analytics.logEvent("ad_skipped", new Bundle());
        }
        TimeCounter timeCounter = this.timeCounterView;
        if (timeCounter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeCounterView");
            throw null;
        }
        CounterTicker lastTicker = timeCounter.ticker;
        if (lastTicker.running) {
            lastTicker.running = false;
            timeCounter.lastUpdate = timeCounter.currentMillis();
            timeCounter.updateDisplay();
        }
        GameController gameController = this.gameController;
        if (gameController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameController");
            throw null;
        }
        // A round that has not started or has already ended is neither saved nor logged here.
        if (gameController.isInProgress()) {
            saveGame();
            String difficultyName = getDifficultyName();
            Intrinsics.checkNotNullParameter(difficultyName, "difficulty");
            Bundle bundle = new Bundle();
            bundle.putString("difficulty", difficultyName);
            analytics.logEvent("game_paused", bundle);
        }
    }

    @Override
    public final void onHostResume() {
        int difficulty = this.initialGameParams.difficulty;
        MinesweeperState loadState = E1_2.y(this.host, difficulty);
        if (loadState != null) {
            GameController gameController = this.gameController;
            if (gameController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gameController");
                throw null;
            }
            if (gameController.isInProgress()) {
                GameController gameController2 = this.gameController;
                if (gameController2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameController");
                    throw null;
                }
                gameController2.restoreElapsed(loadState.getDuration());
                String difficultyName = getDifficultyName();
                Intrinsics.checkNotNullParameter(difficultyName, "difficulty");
                Bundle bundle = new Bundle();
                bundle.putString("difficulty", difficultyName);
                this.analytics.logEvent("game_resumed", bundle);
            }
        }
    }
}
