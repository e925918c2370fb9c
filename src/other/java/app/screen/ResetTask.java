/*
 * Blocking action for refreshing purchases. Kind 0 clears the billing manager's cache and resets
 * its scope. It then either starts a session and restores purchases on an existing connection, or
 * connects. Any other kind posts a kind 0 ResetTask with a 1000L delay.
 */
package app.screen;

import app.billing.BillingManager;

import app.mainmenu.RestorePurchasesScreen;

import app.common.ResetMode;

import app.util.AndroidUtils;

import app.lang.Unit;

import app.function.BlockingAction;

import java.util.LinkedHashMap;

public final class ResetTask implements BlockingAction {
    // Selects which of the two actions this instance runs.
    public final int kind;
    public final RestorePurchasesScreen host;

    public ResetTask(RestorePurchasesScreen host, int i) {
        this.kind = i;
        this.host = host;
    }

    @Override
    public final Object execute() {
        switch (kind) {
            case 0:
                BillingManager billingManager = host.billingManager;
                // The cast assumes cache is a LinkedHashMap. Clearing it first means the following
                // restore or connect does not start from old entries.
                LinkedHashMap linkedHashMap = (LinkedHashMap) billingManager.cache;
                linkedHashMap.clear();
                billingManager.resetScope(ResetMode.NONE);
                // When not connected, only connect() is called, so no restore starts in this call.
                if (billingManager.connected) {
                    billingManager.startSession();
                    billingManager.restorePurchases();
                } else {
                    billingManager.connect();
                }
                return Unit.INSTANCE;
            default:
                AndroidUtils.postDelayed(1000L, new ResetTask(host, 0));
                return Unit.INSTANCE;
        }
    }
}
