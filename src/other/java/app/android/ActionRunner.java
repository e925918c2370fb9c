/*
 * Carries out single game steps as deferred callbacks, touching the UI, the database, animations
 * and analytics. Each instance holds a kind number and two untyped values. b() casts those values
 * to the types its case expects and always returns S4.n_2.a. The state each case changes lives on
 * the objects passed in, such as a GameScreen, a GameController or a MinesweeperParams. A wrong
 * pairing of kind and values fails with a ClassCastException when b() runs, not at construction.
 * The longest paths are the lost-game sequence (kind 8) and the default case, which folds queued
 * click areas into one region result.
 */
package app.android;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdConfig;
import app.ads.AdType;
import app.animation.AnimationHelper;
import app.config.AdUnits;
import app.data.TimeDao;
import app.dialog.ResultDialog;
import app.dialog.ResultDialogData;
import app.game.GameController;
import app.game.TransitionEndListener;
import app.gesture.ClickArea;
import app.gesture.MinesweeperParams;
import app.helpers.AndroidUtils;
import app.mainmenu.DifficultyFragment;
import app.mainmenu.GameScreen;
import app.mainmenu.LeaderboardAnimator;
import app.mainmenu.SettingsScreen;
import app.render.RegionResult;
import app.reveal.RevealAnimation;
import dao.DeleteMinefieldById;
import dao.MinesweeperDao;
import app.threading.AnimationThread;
import app.ui.AnimationCallbacks;
import app.util.AdHelper;

import com.google.android.gms.internal.measurement.E1_2;
import com.google.android.gms.internal.measurement.X1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.algo.Point;
import ee.britebex.android.minesweeper.data.times.MinesweeperTime;
import ee.britebex.android.minesweeper.game.MinesweeperState;
import ee.britebex.android.minesweeper.ui.settingitem.DefaultActionSettingItem;
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView;
import ee.britebex.android.view.loadingview.LoadingView;
import ee.britebex.android.view.swipeselector.SwipeSelectorView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

// Runs one of several actions, picked by `kind`; `input` and `extra` hold the values the action works on.
public final class ActionRunner implements h5.a_2 {
    /**
     * Kinds 0 to 9 each have their own case; any other value, negative ones included, takes the
     * default case.
     */
    public final int kind;
    public final Object input;
    public final Object extra;

    public ActionRunner(int kind, Object input, Object extra) {
        this.kind = kind;
        this.input = input;
        this.extra = extra;
    }

    @Override
    public final Object b() {
        // Every case returns this same value; callers get nothing case-specific back.
        S4.n_2 unit = S4.n_2.a;
        Object target = this.input;
        switch (kind) {
            case 0: {
                ((y1.a_2) target).b((MinesweeperHostActivity) this.extra);
                return unit;
            }
            case 1: {
                int i = LoadingView.STATIC_INIT;
                LoadingView loadingView = (LoadingView) target;
                // Clears the stop hook and stops the view before the callback from extra runs, so
                // that callback sees a stopped view.
                loadingView.getParams().onStop = null;
                loadingView.setRunning(false);
                h5.a_2 onDone = (h5.a_2) this.extra;
                onDone.b();
                return unit;
            }
            case 2: {
                GameController controller = (GameController) target;
                MinesweeperDao dao = controller.minefieldStore;
                long id = ((Long) this.extra).longValue();
                dao.getClass();
                DeleteMinefieldById deleteMinefieldById = new DeleteMinefieldById(id);
                // The minefield row with this id is handed to AdHelper.runInDatabase as a
                // DeleteMinefieldById task, and only then is E1_2.v called with the activity.
                AdHelper.runInDatabase(dao.database, false, true, deleteMinefieldById);
                E1_2.v(controller.activity);
                return unit;
            }
            case 3: {
                AnimationHelper animations = (AnimationHelper) target;
                animations.getClass();
                TransitionSet transitionSet = new TransitionSet();
                GameFlowAction action = (GameFlowAction) this.extra;
                // The GameFlowAction from extra runs through TransitionEndListener once the
                // transition set finishes.
                transitionSet.addListener(new TransitionEndListener(action));
                Transition fade = new Fade();
                // A zero-length fade makes the layout change show at once, but it still gives the
                // set an end for the listener to react to.
                fade.setDuration(0L);
                transitionSet.addTransition(fade);
                ConstraintLayout constraintLayout = (ConstraintLayout) animations.container;
                // beginDelayedTransition has to come before the constraint set is applied, because
                // it records the current layout as the start state; applied the other way round,
                // there would be no captured change.
                TransitionManager.beginDelayedTransition(constraintLayout, transitionSet);
                ((z.q_2) animations.constraintSet).a(constraintLayout);
                constraintLayout.setConstraintSet(null);
                constraintLayout.requestLayout();
                return unit;
            }
            case 4: {
                MinesweeperView view = (MinesweeperView) ((AnimationHelper) target).boardView;
                MinesweeperState state = (MinesweeperState) this.extra;
                // Restores the board's zoom level and centre cell from the saved game state.
                view.zoomTo(state.getScale(), state.getCenterCellLocation());
                return unit;
            }
            case 5: {
                DifficultyFragment difficultyFragment = (DifficultyFragment) target;
                TimeDao timeDao = difficultyFragment.database.timeDao();
                timeDao.getClass();
                MinesweeperTime minesweeperTime = (MinesweeperTime) this.extra;
                LambdaAdapter lambdaAdapter = new LambdaAdapter(timeDao, minesweeperTime);
                AdHelper.runInDatabase(timeDao.database, false, true, lambdaAdapter);
                SwipeSelectorView swipeSelectorView = difficultyFragment.difficultySelector;
                // difficultySelector has to be assigned before this case runs; a null selector
                // stops the case after the time write has been queued.
                if (swipeSelectorView == null) {
                    i5.h_2.g("difficultySelector");
                    throw null;
                }
                // The leaderboard refresh is posted to the UI thread, using the selection read at
                // this moment.
                LeaderboardAnimator leaderboardAnimator = new LeaderboardAnimator(difficultyFragment, swipeSelectorView.getSelection(), true, 0);
                difficultyFragment.activity.runOnUiThread(leaderboardAnimator);
                return unit;
            }
            case 6: {
                GameScreen gameScreen = (GameScreen) target;
                // 0 is View.VISIBLE; the content is made fully visible and opaque before the
                // animation-end callback runs with a null animator.
                gameScreen.contentView.setVisibility(0);
                gameScreen.contentView.setAlpha(1.0f);
                AnimationCallbacks callbacks = (AnimationCallbacks) this.extra;
                callbacks.onAnimationEnd(null);
                return unit;
            }
            case 7: {
                GameScreen gameScreen2 = (GameScreen) target;
                ResultDialog dialog = new ResultDialog(gameScreen2.getThemedContext(), (ResultDialogData) this.extra, gameScreen2.theme);
                // The screen is prepared before the dialog is shown, and the dialog is built with
                // the screen's themed context and theme.
                gameScreen2.prepareForDialog();
                gameScreen2.dialogs.show(dialog);
                return unit;
            }
            case 8: {
                GameScreen gameScreen3 = (GameScreen) target;
                MinesweeperHostActivity minesweeperHostActivity = gameScreen3.activity;
                i5.h_2.e(minesweeperHostActivity, "<this>");
                X1_2.p(minesweeperHostActivity, "games_lost_count");
                // endGame returns the game length, which is logged below as "duration" and
                // "duration_ms".
                long gameEnded = gameScreen3.endGame();
                AdConfig adConfig = AdUnits.configFor(gameScreen3.settings);
                AdType adType = AdType.INTERSTITIAL;
                // adSkipped is true only when AdHelper allows an interstitial for the current ad
                // config and the screen also allows ads.
                gameScreen3.adSkipped = AdHelper.shouldShowAd(minesweeperHostActivity, adType, adConfig) && gameScreen3.isAdAllowed();
                GameController controller = gameScreen3.gameController;
                if (controller == null) {
                    i5.h_2.g("gameController");
                    throw null;
                }
                Point point = (Point) this.extra;
                MinesweeperView minesweeperView = controller.view;
                minesweeperView.setDrawingOptimizationEnabled(false);
                // Drawing optimisation is turned off and the controller is marked released before
                // any mine messages are queued.
                controller.released = true;
                Iterator it = ((HashSet<Point>) controller.mineLocations).iterator();
                while (it.hasNext()) {
                    Point point2 = (Point) it.next();
                    // The clicked mine itself is skipped; every other mine gets a delayed message.
                    if (!i5.h_2.a(point2, point)) {
                        // The delay grows with distance from the clicked cell: distanceTo
                        // returning 3 gives 240 ms, so mines open outward in rings.
                        float distance = point.distanceTo(point2) * 80.0f;
                        Message message = new Message();
                        // The handler tells these messages apart by what = 3 and reads the cell
                        // from the "x" and "y" extras.
                        message.what = 3;
                        message.getData().putInt("x", point2.getX());
                        message.getData().putInt("y", point2.getY());
                        Handler handler = controller.handler;
                        if (handler == null) {
                            i5.h_2.g("handler");
                            throw null;
                        }
                        handler.sendMessageDelayed(message, (long) distance);
                    }
                }
                RectF boardBounds = gameScreen3.getBoardBounds();
                AnimationHelper animationHelper = gameScreen3.animations;
                if (animationHelper == null) {
                    i5.h_2.g("animations");
                    throw null;
                }
                GameFlowAction action2 = new GameFlowAction(gameScreen3, point);
                RevealAnimation revealAnimation = new RevealAnimation(animationHelper, boardBounds, action2, 2);
                // The reveal animation over the board bounds runs on its own AnimationThread, with
                // GameFlowAction for the clicked point as its follow-up.
                new AnimationThread(0, revealAnimation).start();
                String difficultyName = gameScreen3.getDifficultyName();
                i5.h_2.e(difficultyName, "difficulty");
                Bundle bundle = new Bundle();
                bundle.putString("difficulty", difficultyName);
                bundle.putLong("duration", gameEnded);
                FirebaseAnalytics firebaseAnalytics = gameScreen3.analytics;
                firebaseAnalytics.logEvent("game_lost", bundle);
                String difficultyName2 = gameScreen3.getDifficultyName();
                String[] difficulties = E1_2.m(minesweeperHostActivity);
                // An empty difficulty array from E1_2.m throws here, after game_lost has already
                // been logged.
                if (difficulties.length == 0) {
                    throw new NoSuchElementException("Array is empty.");
                }
                // extreme_lost is logged as well only when the current difficulty name equals the
                // last entry of the array.
                if (i5.h_2.a(difficultyName2, difficulties[difficulties.length - 1])) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putLong("duration_ms", gameEnded);
                    firebaseAnalytics.logEvent("extreme_lost", bundle2);
                }
                return unit;
            }
            case 9: {
                MinesweeperHostActivity minesweeperHostActivity2 = ((SettingsScreen) target).activity;
                boolean flag = ((DefaultActionSettingItem) this.extra).isDefaultActionFlag;
                i5.h_2.e(minesweeperHostActivity2, "<this>");
                // Persists the setting item's flag under the "is_default_action_flag" key on the
                // host activity.
                AndroidUtils.putBoolean(minesweeperHostActivity2, "is_default_action_flag", flag);
                return unit;
            }
            default: {
                MinesweeperParams minesweeperParams = (MinesweeperParams) target;
                // Drains the pendingTasks stack one click area at a time. ref.q holds the running
                // RegionResult, and each pass starts from the previous pass's result.
                while (!minesweeperParams.pendingTasks.isEmpty()) {
                    i5.n_2 ref = (i5.n_2) this.extra;
                    ClickArea clickArea;
                    try {
                        // A pop that throws ends the loop; results folded so far are kept.
                        clickArea = (ClickArea) minesweeperParams.pendingTasks.pop();
                    } catch (Exception e) {
                        break;
                    }
                    i5.h_2.b(clickArea);
                    RegionResult coveringRects = (RegionResult) ref.q;
                    i5.h_2.e(coveringRects, "coveringRects");
                    HashSet modifiedPoints = clickArea.neighborhood;
                    i5.h_2.e(modifiedPoints, "modifiedPoints");
                    ArrayList arrayList = new ArrayList();
                    // Keeps the rects that contain at least one modified point. Rect.contains is
                    // half-open, so a rect with left 2 and right 4 covers x = 2 and 3 but not 4.
                    for (Object obj : coveringRects.rects) {
                        Rect rect = (Rect) obj;
                        if (!modifiedPoints.isEmpty()) {
                            Iterator it2 = modifiedPoints.iterator();
                            while (it2.hasNext()) {
                                Point modified = (Point) it2.next();
                                if (rect.contains(modified.getX(), modified.getY())) {
                                    arrayList.add(obj);
                                    break;
                                }
                            }
                        }
                    }
                    // When no rect is touched, the current result is stored back unchanged.
                    if (!arrayList.isEmpty()) {
                        Set rectList = T4.k_2.h0(coveringRects.rects);
                        Set cellList = T4.k_2.h0(coveringRects.points);
                        ArrayList arrayList2 = new ArrayList();
                        Iterator it3 = arrayList.iterator();
                        while (it3.hasNext()) {
                            Rect coveredRect = (Rect) it3.next();
                            // If findRegions returns null, the old rect and its cells stay in
                            // place.
                            RegionResult regions = minesweeperParams.findRegions(coveredRect);
                            if (regions != null) {
                                arrayList2.add(regions);
                                rectList.remove(coveredRect);
                                // Removes every cell of the replaced rect. For left 2, right 4,
                                // top 0, bottom 1, that is (2,0) and (3,0).
                                for (int x = coveredRect.left; x < coveredRect.right; x++) {
                                    for (int y = coveredRect.top; y < coveredRect.bottom; y++) {
                                        android.graphics.Point cell = new android.graphics.Point(x, y);
                                        cellList.remove(new Point(cell.x, cell.y));
                                    }
                                }
                            }
                        }
                        // The new rects and cells are added only after all removals, so clearing a
                        // later covered rect cannot delete cells that a new region has just added.
                        Iterator it4 = arrayList2.iterator();
                        while (it4.hasNext()) {
                            RegionResult found = (RegionResult) it4.next();
                            i5.h_2.e(found, "coveringRects");
                            rectList.addAll(found.rects);
                            cellList.addAll(found.points);
                        }
                        coveringRects = new RegionResult(rectList, cellList);
                    }
                    ref.q = coveringRects;
                }
                // complete is cleared and the folded result is published once the stack is empty.
                minesweeperParams.complete = false;
                i5.n_2 ref2 = (i5.n_2) this.extra;
                minesweeperParams.result = (RegionResult) ref2.q;
                return unit;
            }
        }
    }
}
