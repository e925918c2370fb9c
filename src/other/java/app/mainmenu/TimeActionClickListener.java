/*
 * Handles the two clicks of a confirmed action on one saved time. Kind 1 opens a confirmation
 * dialog and hands it a kind 0 copy of this listener for the same time. Kind 0 passes the fragment
 * and time to ActionRunner, which runs on a new AnimationThread so no work happens inside the
 * click itself.
 */
package app.mainmenu;

import android.view.View;

import app.android.ActionRunner;
import app.animation.AnimationThread;
import app.dialog.Dialogs;

import ee.britebex.android.minesweeper.data.times.MinesweeperTime;

public final class TimeActionClickListener implements View.OnClickListener {
    public final int kind;
    public final DifficultyFragment list;
    public final MinesweeperTime value;

    public TimeActionClickListener(DifficultyFragment difficultyFragment, MinesweeperTime minesweeperTime, int kind) {
        this.kind = kind;
        this.list = difficultyFragment;
        this.value = minesweeperTime;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DifficultyFragment difficultyFragment = this.list;
                ActionRunner actionRunner = new ActionRunner(5, difficultyFragment, this.value);
                new AnimationThread(0, actionRunner).start();
                return;
            }
            default: {
                DifficultyFragment difficultyFragment2 = this.list;
                final MinesweeperTime minesweeperTime = this.value;
                String string = difficultyFragment2.getString(2131689596);
                String string2 = difficultyFragment2.getString(2131689594);
                String string3 = difficultyFragment2.getString(2131689597);
                // The confirm listener carries the same MinesweeperTime, so the time chosen at the
                // first click is the one acted on.
                Dialogs.showConfirmation(difficultyFragment2, string, new TimeActionClickListener(difficultyFragment2, minesweeperTime, 0), string2, 2131230868, string3, 208);
                return;
            }
        }
    }
}
