/*
 * Action that toggles whether the host activity's window accepts touches, keeping the host's
 * touchBlocked field in step with the window flag; it returns Unit to fit the Action interface.
 */
package ui.skeleton;

import lang.Unit;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

import functions.Action;

public final class ResetGameAction implements Action {
    public final int mode;
    public final GameLauncher screen;

    /**
     * GameLauncher.allowScreenSleep creates mode 0 and runs it through runOnUi, so the window
     * change happens on the UI thread.
     */
    public ResetGameAction(GameLauncher gameLauncher, int i) {
        this.mode = i;
        this.screen = gameLauncher;
    }

    // Mode 0 lets the window take touches again, any other mode blocks them (window flag 16).
    @Override
    public final Object invoke() {
        int i = this.mode;
        GameLauncher gameLauncher = this.screen;
        switch (i) {
            case 0:
                MinesweeperHostActivity minesweeperHostActivity = gameLauncher.host;
                minesweeperHostActivity.touchBlocked = false;
                minesweeperHostActivity.getWindow().clearFlags(16);
                return Unit.INSTANCE;
            default:
                MinesweeperHostActivity minesweeperHostActivity2 = gameLauncher.host;
                minesweeperHostActivity2.touchBlocked = true;
                minesweeperHostActivity2.getWindow().addFlags(16);
                return Unit.INSTANCE;
        }
    }
}
