/*
 * Handles clicks for the game screen, with the constructor's variant choosing the behaviour.
 * Variant 0 posts a ResetGameAction, releases the game controller, clears the game-over flag,
 * refreshes the views, then animates out the timer, board and overlay. Variant 1 turns the mine
 * toggle on and the flag toggle off, and any other variant does the reverse; both of these then
 * save the flag default. Every branch reads fields of the shared GameScreen, which must already be
 * set.
 */
package app.mainmenu;

import android.view.View;

import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView;
import ee.britebex.android.view.button.ThemeableButton;
import ee.britebex.android.view.timecounter.TimeCounter;

import app.animation.AnimationHelper;
import app.callbacks.AnimationListener;
import app.android.ActionRunner;
import app.android.GameFlowAction;
import app.game.GameController;
import app.actions.ResetGameAction;

public final class GameClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 and 1 select their own branches, and every other value, such as 2
     * or -1, falls to the default branch.
     */
    public final int variant;
    public final GameScreen gameScreen;

    public GameClickListener(GameScreen gameScreen, int variant) {
        this.variant = variant;
        this.gameScreen = gameScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                GameScreen gameScreen = this.gameScreen;
                // Forces a NullPointerException here if the screen is null, before anything is
                // posted.
                gameScreen.getClass();
                gameScreen.post(new ResetGameAction(gameScreen, 1));
                // Both flags are updated before refreshViews, so that call runs with animateIn
                // true and gameOverVisible false.
                gameScreen.animateIn = true;
                GameController gameController = gameScreen.gameController;
                // An unset controller stops the click here, after the reset action is already
                // posted and animateIn is already set.
                if (gameController == null) {
                    i5.h_2.g("gameController");
                    throw null;
                }
                gameController.release();
                gameScreen.gameOverVisible = false;
                gameScreen.refreshViews();
                AnimationHelper animationHelper = gameScreen.animations;
                if (animationHelper == null) {
                    i5.h_2.g("animations");
                    throw null;
                }
                // The runner wraps a GameFlowAction for this screen and goes only to the listener
                // on the overlay animation, not to the timer or board animations.
                ActionRunner actionRunner = new ActionRunner(3, animationHelper, new GameFlowAction(gameScreen, 3));
                AnimationHelper.animateOut(animationHelper, (TimeCounter) animationHelper.timeCounter, null, 3);
                AnimationHelper.animateOut(animationHelper, (MinesweeperView) animationHelper.minesweeperView, null, 3);
                AnimationHelper.animateOut(animationHelper, (View) animationHelper.overlayView, new AnimationListener(6, actionRunner), 1);
                return;
            case 1:
                GameScreen gameScreen2 = this.gameScreen;
                // The mine toggle is checked and switched on before the flag toggle is checked, so
                // a missing flag toggle leaves the mine toggle active and skips saveFlagDefault.
                ThemeableButton themeableButton = gameScreen2.mineToggle;
                if (themeableButton == null) {
                    i5.h_2.g("mineToggle");
                    throw null;
                }
                themeableButton.setActive(true);
                ThemeableButton themeableButton2 = gameScreen2.flagToggle;
                if (themeableButton2 != null) {
                    themeableButton2.setActive(false);
                    // Saved only after both toggles have changed.
                    gameScreen2.saveFlagDefault();
                    return;
                } else {
                    i5.h_2.g("flagToggle");
                    throw null;
                }
            default:
                GameScreen gameScreen3 = this.gameScreen;
                ThemeableButton themeableButton3 = gameScreen3.mineToggle;
                if (themeableButton3 == null) {
                    i5.h_2.g("mineToggle");
                    throw null;
                }
                // Mirror of variant 1: mine toggle off, flag toggle on, then the same save.
                themeableButton3.setActive(false);
                ThemeableButton themeableButton4 = gameScreen3.flagToggle;
                if (themeableButton4 != null) {
                    themeableButton4.setActive(true);
                    gameScreen3.saveFlagDefault();
                    return;
                } else {
                    i5.h_2.g("flagToggle");
                    throw null;
                }
        }
    }
}
