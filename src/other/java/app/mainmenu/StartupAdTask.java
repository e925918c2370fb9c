/*
 * Runs one step of a timing and ad flow selected by kind, carrying the same timestamp through each
 * step. Kind 0 builds a kind-1 follow-up. It either runs that follow-up directly or hands it, with
 * GameFlowAction kind 5, to a TaskRunner on the UI thread. Kind 1 starts a TimeRecorder on an
 * AnimationThread. Any other kind stores the timestamp through GameStats.
 */
package app.mainmenu;

import android.app.Activity;

import app.android.GameFlowAction;
import app.android.TaskRunner;
import functions.BlockingAction;
import app.game.GameController;
import helpers.AdHelper;
import lang.Unit;
import runtime.Intrinsics;
import stats.GameStats;
import threads.AnimationThread;

public final class StartupAdTask implements BlockingAction {
    public final Object target; // a GameScreen for kinds 0 and 1, a GameController otherwise
    public final long timestamp;
    public final int kind;

    public StartupAdTask(int kind, long timestamp, Object target) {
        super();
        this.kind = kind;
        this.target = target;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                GameScreen screen = (GameScreen) target;
                screen.getClass();
                StartupAdTask nextAction = new StartupAdTask(1, timestamp, screen);
                // The UI-thread route is taken only when all of these hold: remove_ads is not
                // purchased, the screen's adSkipped flag is set, ad_is_skipped is stored true and
                // ad_shown_before_game is not. Every other case runs the follow-up at once.
                if (!screen.purchases.isPurchased("remove_ads") && screen.adSkipped) {
                    Activity activity = screen.activity;
                    Intrinsics.checkNotNullParameter(activity, "<this>");
                    if (AdHelper.getPreferences(activity).getBoolean("ad_is_skipped", false)
                            && !AdHelper.getPreferences(activity).getBoolean("ad_shown_before_game", false)) {
                        GameFlowAction uiAction = new GameFlowAction(screen, 5);
                        activity.runOnUiThread(new TaskRunner(screen, nextAction, uiAction));
                    } else {
                        nextAction.invoke();
                    }
                } else {
                    nextAction.invoke();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                GameScreen gameScreen = (GameScreen) target;
                GameController gameController = gameScreen.gameController;
                if (gameController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameController");
                    throw null;
                }
                int difficulty = gameController.params.difficulty;
                // Difficulty comes from the controller's params, so gameController must be set
                // before this kind runs.
                TimeRecorder timeRecorder = new TimeRecorder(gameScreen, difficulty, timestamp);
                new AnimationThread(0, timeRecorder).start();
                return Unit.INSTANCE;
            }
            default:
                GameStats.recordTime(((GameController) target).activity, timestamp);
                return Unit.INSTANCE;
        }
    }
}
