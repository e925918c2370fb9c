/*
 * Finishes a screen switch once its animation ends. The listener holds the host activity, the
 * target GameScreen and a MenuActionHandler, and only the end callback does any work.
 */
package app.android;

import android.view.animation.Animation;

import app.mainmenu.GameScreen;
import app.mainmenu.MenuActionHandler;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

public final class GameEndAnimationListener implements Animation.AnimationListener {
    public final MinesweeperHostActivity activity;
    public final GameScreen game;
    public final MenuActionHandler onFinish;

    public GameEndAnimationListener(MinesweeperHostActivity minesweeperHostActivity, GameScreen gameScreen, MenuActionHandler menuActionHandler) {
        this.activity = minesweeperHostActivity;
        this.game = gameScreen;
        this.onFinish = menuActionHandler;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        GameScreen gameScreen = this.game;
        MinesweeperHostActivity minesweeperHostActivity = this.activity;
        // The screen becomes current and the transition flag is cleared before step 0 of
        // GameFlowAction, which launches the game, runs through runWithAction with the stored
        // handler.
        minesweeperHostActivity.currentScreen = gameScreen;
        minesweeperHostActivity.screenTransitionRunning = false;
        minesweeperHostActivity.runWithAction(new GameFlowAction(gameScreen, 0), this.onFinish);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
