/*
 * Action that shows the stored message as a toast on the screen's activity and returns Unit;
 * shortDuration true passes 0 (Toast.LENGTH_SHORT) and false passes 1 (Toast.LENGTH_LONG).
 */
package ui.skeleton;

import lang.Unit;

import android.widget.Toast;

import functions.Action;

public final class ToastAction implements Action {
    public final boolean shortDuration;
    public final GameLauncher screen;
    public final String message;

    public ToastAction(boolean z, GameLauncher gameLauncher, String str) {
        this.shortDuration = z;
        this.screen = gameLauncher;
        this.message = str;
    }

    @Override
    public final Object invoke() {
        Toast.makeText(this.screen.context, this.message, !this.shortDuration ? 1 : 0).show();
        return Unit.INSTANCE;
    }
}
