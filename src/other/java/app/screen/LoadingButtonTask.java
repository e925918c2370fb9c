/*
 * Blocking action that calls RestorePurchasesScreen.fadeOutView on the loading view with delay 0L
 * and true. It passes a ButtonUpdateTask built for the same host and button as the final argument.
 */
package app.screen;

import app.lang.Unit;

import app.mainmenu.RestorePurchasesScreen;

import ee.britebex.android.view.button.ThemeableButton;
import ee.britebex.android.view.loadingview.LoadingView;

import app.function.BlockingAction;

public final class LoadingButtonTask implements BlockingAction {
    // Selects which of the two actions this instance runs.
    public final int kind;
    public final ThemeableButton button;
    public final RestorePurchasesScreen host;
    public final LoadingView loadingView;

    public LoadingButtonTask(
            RestorePurchasesScreen host,
            LoadingView loadingView,
            ThemeableButton button,
            int i) {
        this.kind = i;
        this.host = host;
        this.loadingView = loadingView;
        this.button = button;
    }

    @Override
    public final Object execute() {
        // Kind 0 builds a ButtonUpdateTask of kind 1 and other kinds build one of kind 0. Both
        // ButtonUpdateTask kinds make the same showMessage call, so the two branches behave alike.
        switch (kind) {
            case 0:
                ThemeableButton button = this.button;
                BlockingAction blockingAction = new ButtonUpdateTask(host, button, 1);
                RestorePurchasesScreen.fadeOutView(loadingView, 0L, true, blockingAction);
                return Unit.INSTANCE;
            default:
                ThemeableButton button2 = this.button;
                BlockingAction blockingAction2 = new ButtonUpdateTask(host, button2, 0);
                RestorePurchasesScreen.fadeOutView(loadingView, 0L, true, blockingAction2);
                return Unit.INSTANCE;
        }
    }
}
