/*
 * Value object bundling the seven dependencies that GameLauncher copies in its constructor: the
 * root view, three host-activity roles, analytics, the purchase manager and remote config. The
 * constructor checks each argument for null. equals, hashCode and toString all cover the seven
 * fields in the same order.
 */
package ui.skeleton;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

import checks.Intrinsics;

import app.minefield.PurchaseManager;
import config.RemoteConfig;

public final class UiSkeletonArgs {
    public final MinesweeperHostActivity context;
    public final FirebaseAnalytics analytics;
    public final PurchaseManager billingService;
    public final MinesweeperHostActivity onNavigateListener;
    public final RemoteConfig remoteConfig;
    public final View rootView;
    public final MinesweeperHostActivity uiListener;

    /**
     * The three activity parameters may be the same instance; each is still stored under its own
     * role and compared separately.
     */
    public UiSkeletonArgs(View view, MinesweeperHostActivity minesweeperHostActivity, MinesweeperHostActivity minesweeperHostActivity2, FirebaseAnalytics firebaseAnalytics, MinesweeperHostActivity minesweeperHostActivity3, PurchaseManager purchaseManager, RemoteConfig remoteConfig) {
        Intrinsics.checkNotNullParameter(view, "rootView");
        Intrinsics.checkNotNullParameter(minesweeperHostActivity, "context");
        Intrinsics.checkNotNullParameter(minesweeperHostActivity2, "uiListener");
        Intrinsics.checkNotNullParameter(firebaseAnalytics, "analytics");
        Intrinsics.checkNotNullParameter(minesweeperHostActivity3, "onNavigateListener");
        Intrinsics.checkNotNullParameter(purchaseManager, "billingService");
        Intrinsics.checkNotNullParameter(remoteConfig, "remoteConfig");
        // Fields are assigned only after all null checks pass, so a bad argument fails before any
        // field is set.
        this.rootView = view;
        this.context = minesweeperHostActivity;
        this.uiListener = minesweeperHostActivity2;
        this.analytics = firebaseAnalytics;
        this.onNavigateListener = minesweeperHostActivity3;
        this.billingService = purchaseManager;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UiSkeletonArgs)) {
            return false;
        }
        UiSkeletonArgs uiSkeletonArgs = (UiSkeletonArgs) obj;
        // Two instances are equal only when all seven fields match, e.g. the same view and
        // services but a different remoteConfig gives false.
        if (Intrinsics.areEqual(this.rootView, uiSkeletonArgs.rootView) && Intrinsics.areEqual(this.context, uiSkeletonArgs.context) && Intrinsics.areEqual(this.uiListener, uiSkeletonArgs.uiListener) && Intrinsics.areEqual(this.analytics, uiSkeletonArgs.analytics) && Intrinsics.areEqual(this.onNavigateListener, uiSkeletonArgs.onNavigateListener) && Intrinsics.areEqual(this.billingService, uiSkeletonArgs.billingService) && Intrinsics.areEqual(this.remoteConfig, uiSkeletonArgs.remoteConfig)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in constructor order, h = rootView*31^6 +
        // context*31^5 + uiListener*31^4 + analytics*31^3 + onNavigateListener*31^2 +
        // billingService*31 + remoteConfig, wrapping on int overflow; it relies on every field
        // being non-null.
        return this.remoteConfig.hashCode() + ((this.billingService.hashCode() + ((this.onNavigateListener.hashCode() + ((this.analytics.hashCode() + ((this.uiListener.hashCode() + ((this.context.hashCode() + (this.rootView.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "UiSkeletonArgs(rootView=" + this.rootView + ", context=" + this.context + ", uiListener=" + this.uiListener + ", analytics=" + this.analytics + ", onNavigateListener=" + this.onNavigateListener + ", billingService=" + this.billingService + ", remoteConfig=" + this.remoteConfig + ")";
    }
}
