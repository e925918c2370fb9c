/*
 * Drives board animations and state restoration for GameScreen, with the integer kind choosing one
 * of three routines in invoke. Kind 0 plays the board, overlay and flow animations. When a saved
 * state is present, kind 0 also schedules a kind-1 task that later copies the state's recorded
 * duration into the game controller. Kind 1 is only that restore step. Any other kind restores
 * elapsed time, zoom and pivot from a saved state, or resets the board when there is none, then
 * animates the board and mines counter. Each routine reads views and the controller from the
 * screen and fails through throwUninitializedPropertyAccessException if a needed one is still
 * null.
 */
package app.mainmenu;

import android.graphics.PointF;
import android.util.SizeF;
import android.view.View;

import com.google.android.gms.internal.measurement.E1_2;
import com.google.android.gms.internal.measurement.X1_2;
import com.google.android.gms.internal.measurement.v1_2;

import ee.britebex.android.minesweeper.algo.Point;
import ee.britebex.android.minesweeper.game.MinesweeperState;
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView;

import anim.AnimationHelper;
import app.gesture.Location;
import app.gesture.MinesweeperParams;
import app.android.ActionRunner;
import app.android.GameFlowAction;
import animation.ThemeColorSelector;
import functions.BlockingAction;
import app.game.GameController;
import geometry.ColorInterpolator;
import helpers.AdHelper;
import lang.Unit;
import listeners.AnimationListener;
import runtime.Intrinsics;
import system.AndroidUtils;
import timing.Animator;
import util.IntListCodec;

public final class BoardAnimationTask implements BlockingAction {
    /**
     * Saved game to restore; null in kind 0 and the default kind means a fresh board, while kind 1
     * dereferences it without a check.
     */
    public final MinesweeperState state;
    public final GameScreen screen;
    /**
     * Selects the routine in invoke: 0, 1, or any other value for the default branch.
     */
    public final int kind;

    public BoardAnimationTask(MinesweeperState state, GameScreen screen, int kind) {
        this.kind = kind;
        this.state = state;
        this.screen = screen;
    }

    /**
     * Builds the kind-1 restore task; case 0 creates it only when its state is non-null, which
     * kind 1 relies on.
     */
    public BoardAnimationTask(GameScreen screen, MinesweeperState state) {
        this.kind = 1;
        this.screen = screen;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MinesweeperState minesweeperState = this.state;
                GameScreen gameScreen = this.screen;
                if (minesweeperState != null) {
                    AnimationHelper animations = gameScreen.animations;
                    if (animations == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("animations");
                        throw null;
                    }
                    // Created now but posted later, so the controller's elapsed time is restored
                    // after the board animation has begun.
                    BoardAnimationTask callback = new BoardAnimationTask(gameScreen, minesweeperState);
                    ThemeColorSelector colorSelector = new ThemeColorSelector(21);
                    MinesweeperView boardView = (MinesweeperView) animations.target;
                    IntListCodec.runAnimation(boardView, colorSelector);
                    // ActionRunner kind 4 receives the helper and the state and runs 50 ms later,
                    // after the board animation above has been started.
                    AndroidUtils.postDelayed(50L, new ActionRunner(4, animations, minesweeperState));
                    Animator animator = boardView.getDurations();
                    // The scaled 800 ms appear time is passed to v1_2.g with the bounds 400 and
                    // 1200 before use.
                    long appearDurationMs = v1_2.g(animator.scaled(800L), 400L, 1200L);
                    // Worked example: if the two v1_2.g calls return 1000 and 800, the restore
                    // task waits (1000 + 800) / 4 + 50 = 500 ms.
                    long delayMs = (v1_2.g(animator.scaled(1000L), 500L, 1500L) + appearDurationMs) / 4 + 50;
                    AndroidUtils.postDelayed(delayMs, new AnimationListener(7, callback));
                } else {
                    MinesweeperView minesweeperView = gameScreen.minesweeperView;
                    if (minesweeperView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
                        throw null;
                    }
                    // Without a saved state the board is reset from a value derived from the
                    // activity and then gets a different entrance animation, selector 20 instead
                    // of 21.
                    minesweeperView.resetBoard(E1_2.n(gameScreen.activity));
                    AnimationHelper animations2 = gameScreen.animations;
                    if (animations2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("animations");
                        throw null;
                    }
                    ThemeColorSelector colorSelector = new ThemeColorSelector(20);
                    IntListCodec.runAnimation((MinesweeperView) animations2.target, colorSelector);
                }

                // Runs after both branches: the overlay animation and the delayed GameFlowAction
                // are scheduled whether or not a state was restored.
                AnimationHelper animations3 = gameScreen.animations;
                if (animations3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("animations");
                    throw null;
                }
                ThemeColorSelector colorSelector = new ThemeColorSelector(22);
                IntListCodec.runAnimation((View) animations3.overlay, colorSelector);
                MinesweeperView minesweeperView2 = gameScreen.minesweeperView;
                if (minesweeperView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
                    throw null;
                }
                // Delay is half of the v1_2.g result for the scaled 1400 ms; for example, a result
                // of 1400 gives 700 ms before GameFlowAction kind 4 runs.
                AndroidUtils.postDelayed(v1_2.g(minesweeperView2.getDurations().scaled(1400L), 1400L, 2100L) / 2, new GameFlowAction(gameScreen, 4));
                return Unit.INSTANCE;
            }
            case 1: {
                GameController gameControllerElapsed = this.screen.gameController;
                if (gameControllerElapsed == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameController");
                    throw null;
                }
                // Copies the saved play time into the controller; getDuration is called on state
                // directly, so a null state here throws.
                gameControllerElapsed.restoreElapsed(this.state.getDuration());
                return Unit.INSTANCE;
            }
            default: {
                MinesweeperState minesweeperState2 = this.state;
                GameScreen gameScreen2 = this.screen;

                if (minesweeperState2 != null) {
                    GameController gameController2 = gameScreen2.gameController;
                    if (gameController2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gameController");
                        throw null;
                    }
                    // Elapsed time is restored synchronously here, unlike kind 0, which posts it.
                    gameController2.restoreElapsed(minesweeperState2.getDuration());
                    MinesweeperView minesweeperView = gameScreen2.minesweeperView;
                    if (minesweeperView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
                        throw null;
                    }
                    float zoomLevel = minesweeperState2.getScale();
                    Point centralCell = minesweeperState2.getCenterCellLocation();
                    // The saved scale is first limited by the view's clampScale, and that result
                    // is clamped again before layout.
                    float newZoom = minesweeperView.clampScale(zoomLevel);
                    // With no saved center cell, the view centers on the middle of the board
                    // bounds.
                    Point centerPoint = centralCell == null
                            ? new Point(minesweeperView.getParams().boardBounds().centerX(), minesweeperView.getParams().boardBounds().centerY())
                            : centralCell;
                    Location location = new Location(centerPoint);
                    PointF viewPoint = AdHelper.toPointF(minesweeperView.getBounds().cellCenter(location, newZoom));
                    SizeF halfSize = ColorInterpolator.divide(AdHelper.toSizeF(minesweeperView.getBounds()), 2.0f);
                    // Offset of the cell center from the view center; for example, a cell center
                    // at (600, 900) in a 1000 x 1600 view gives halfSize (500, 800) and offset
                    // (100, 100), negated to (-100, -100) before it goes to X1_2.i.
                    PointF offset = new PointF(viewPoint.x - halfSize.getWidth(), viewPoint.y - halfSize.getHeight());
                    PointF pivot = X1_2.i(newZoom, new PointF(-offset.x, -offset.y));
                    float clampedZoom = minesweeperView.clampScale(newZoom);
                    // Layout is updated for the new scale before the pivot is stored, and
                    // postInvalidate then requests a redraw with both.
                    minesweeperView.getParams().updateLayout(clampedZoom);
                    MinesweeperParams params = minesweeperView.getParams();
                    // getClass serves only as a null check on params.
                    params.getClass();
                    params.pivot = pivot;
                    minesweeperView.postInvalidate();
                } else {
                    MinesweeperView minesweeperView = gameScreen2.minesweeperView;
                    if (minesweeperView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
                        throw null;
                    }
                    minesweeperView.resetBoard(E1_2.n(gameScreen2.activity));
                }
                MinesweeperView boardView = gameScreen2.minesweeperView;
                if (boardView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
                    throw null;
                }
                // Shared tail: the board and mines counter animations run for both restored and
                // reset boards.
                IntListCodec.runAnimation(boardView, new ThemeColorSelector(25));
                View minesCountContainer = gameScreen2.minesCountContainer;
                if (minesCountContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("minesCountContainer");
                    throw null;
                }
                IntListCodec.runAnimation(minesCountContainer, new ThemeColorSelector(26));
                GameController gameController = gameScreen2.gameController;
                if (gameController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameController");
                    throw null;
                }
                // The hint is turned on only while the controller reports the game as not yet
                // started.
                if (!gameController.started) {
                    gameController.view.setShowHint(true);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
