/*
 * Runnable that calls a stored Function0 when run; modes 0 and 1 invoke it without a null check,
 * while any other mode checks for null first, so GameLauncher.fadeView can pass mode 2 with a null
 * action as a do-nothing end action.
 */
package ui.skeleton;

import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {
    public final Function0 action;
    public final int mode;

    public CallbackRunnable(int i, Function0 action) {
        this.mode = i;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.action.invoke();
                return;
            case 1:
                this.action.invoke();
                return;
            default:
                Function0 action = this.action;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
        }
    }
}
