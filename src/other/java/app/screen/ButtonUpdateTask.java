/*
 * Blocking action that passes its host and button to RestorePurchasesScreen.showMessage with null
 * and 3, then returns Unit.
 */
package app.screen;

import app.lang.Unit;

import app.mainmenu.RestorePurchasesScreen;

import ee.britebex.android.view.button.ThemeableButton;

import app.function.BlockingAction;

public final class ButtonUpdateTask implements BlockingAction {
    // Selects which of the two actions this instance runs.
    public final int kind;
    public final ThemeableButton button;
    public final RestorePurchasesScreen host;

    public ButtonUpdateTask(RestorePurchasesScreen host, ThemeableButton button, int i) {
        this.kind = i;
        this.host = host;
        this.button = button;
    }

    @Override
    public final Object execute() {
        // Both branches make the same call with the same arguments, so the kind value does not
        // change the behaviour.
        switch (kind) {
            case 0:
                RestorePurchasesScreen.showMessage(host, button, null, 3);
                return Unit.INSTANCE;
            default:
                RestorePurchasesScreen.showMessage(host, button, null, 3);
                return Unit.INSTANCE;
        }
    }
}
