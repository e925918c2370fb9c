/*
 * Decides when to load and when to show an app-open ad. Activity lifecycle callbacks keep
 * currentActivity pointing at the most recently started or resumed activity. The lifecycle
 * callback r then either shows the cached ad on that activity or falls back to loadAd. Both paths
 * are gated by the is_using_app_open_ads remote flag, adsEnabled and the remove_ads purchase. They
 * share appOpenAd, loadTimestamp and the loading and showing flags with AdLoadCallback and
 * AdCallbackAdapter, which are both handed this manager.
 */
package app.ads;

import ads.callbacks.AdCallbackAdapter;
import ads.callbacks.AdLoadCallback;

import purchases.PremiumManager;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.lifecycle.e_2;
import androidx.lifecycle.u_2;

import app.review.ReviewAction;

import com.google.android.gms.internal.ads.n6;
import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperApplication;

import adunits.AdUnits;

import runtime.NullChecks;

import adtypes.AdConfig;
import adtypes.AdType;

import config.RemoteConfig;

import request.AdRequest;

import logging.ViewParams;

import helpers.AdHelper;

public final class AppOpenAdManager implements e_2, Application.ActivityLifecycleCallbacks {

    public final MinesweeperApplication application;
    public final PremiumManager premiumManager;
    public final ReviewAction adRequestFactory;
    public final FirebaseAnalytics analytics;
    public final RemoteConfig featureFlags;
    /**
     * Cached ad, null until a load delivers one; it counts as usable only while loadTimestamp is
     * at most four hours old.
     */
    public n6 appOpenAd;
    public boolean isLoadingAd;
    public boolean isInitialized;
    public boolean isShowingAd;
    public boolean adsEnabled;
    /**
     * Epoch milliseconds of the last load, compared against 14400000 ms (4 h) in both r and
     * loadAd.
     */
    public long loadTimestamp;
    /**
     * Target for showing; replaced on every start or resume and set to null on any activity's
     * destroy.
     */
    public Activity currentActivity;

    public AppOpenAdManager(MinesweeperApplication minesweeperApplication, PremiumManager premiumManager, ReviewAction reviewAction, FirebaseAnalytics firebaseAnalytics, RemoteConfig remoteConfig) {
        this.application = minesweeperApplication;
        this.premiumManager = premiumManager;
        this.adRequestFactory = reviewAction;
        this.analytics = firebaseAnalytics;
        this.featureFlags = remoteConfig;
    }

    // Shows a loaded ad that is under four hours old when the app was closed within the last hour; otherwise loads one.
    @Override
    public final void r(u_2 owner) {
        // Needs a cached ad at most 14400000 ms old (one loaded three hours ago passes) and no ad
        // on screen; if any gate here or below fails, control reaches loadAd, which does nothing
        // while the cached ad is still fresh.
        if (!this.isShowingAd && this.appOpenAd != null && new java.util.Date().getTime() - this.loadTimestamp <= 14400000 && this.adsEnabled) {
            Object appOpenUnit = AdUnits.APP_OPEN;
            NullChecks.checkParameter(this.featureFlags, "<this>");
            if (this.featureFlags.getBoolean("is_using_app_open_ads") && !this.isInitialized) {
                SharedPreferences appPreferences = this.application.getSharedPreferences("app_variables", 0);
                NullChecks.checkValue(appPreferences, "getSharedPreferences(...)");
                // Zero when no close time was ever stored, which puts the one-hour window in the
                // past, so the ad is not shown.
                long lastClosedTimestamp = appPreferences.getLong("app_last_closed_timestamp", 0L);
                // Example: closed at T and now T + 1,800,000 ms passes, being within T +
                // 3,600,000.
                if (System.currentTimeMillis() <= lastClosedTimestamp + 3600000 && !this.premiumManager.isPurchased("remove_ads")) {
                    AdType adType = AdType.APP_OPEN;
                    AdConfig currentAdConfig = AdUnits.configFor(this.featureFlags);
                    if (AdHelper.canShow(this.application, adType, currentAdConfig)) {
                        Activity activity = this.currentActivity;
                        // With no activity to show on, the method returns without loading either.
                        if (activity == null) {
                            return;
                        }
                        n6 appOpenAd = this.appOpenAd;
                        if (appOpenAd != null) {
                            try {
                                appOpenAd.a.m2();
                            } catch (RemoteException e5) {
                                // A failed remote call is only logged; the show still goes ahead.
                                ViewParams.log("#007 Could not call remote method.", e5);
                            }
                            // The adapter gets this manager and is installed before b(activity)
                            // starts the show.
                            AdCallbackAdapter adCallbackAdapter = new AdCallbackAdapter(this);
                            appOpenAd.b.q = adCallbackAdapter;
                            appOpenAd.b(activity);
                        }
                        // Returning here keeps loadAd from running right after a show attempt.
                        return;
                    }
                }
            }
        }
        this.loadAd();
    }

    @Override
    public final void F(u_2 owner) {
    }

    @Override
    public final void c(u_2 owner) {
    }

    @Override
    public final void m(u_2 owner) {
    }

    @Override
    public final void a(u_2 owner) {
    }

    @Override
    public final void f(u_2 owner) {
    }

    public final void loadAd() {
        Object appOpenUnit = AdUnits.APP_OPEN;
        NullChecks.checkParameter(this.featureFlags, "<this>");
        if (this.featureFlags.getBoolean("is_using_app_open_ads") && this.adsEnabled && !this.premiumManager.isPurchased("remove_ads") && (this.appOpenAd == null || new java.util.Date().getTime() - this.loadTimestamp > 14400000) && !this.isLoadingAd) {
            // Set before the request starts so overlapping calls skip a second load.
            this.isLoadingAd = true;
            AdRequest request = (AdRequest) this.adRequestFactory.get();
            AdLoadCallback callback = new AdLoadCallback(this);
            // The load runs asynchronously with the request from adRequestFactory; its result goes
            // to AdLoadCallback, which holds this manager.
            n6.a(this.application, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request, callback);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        NullChecks.checkParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        NullChecks.checkParameter(activity, "activity");
        this.currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        NullChecks.checkParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        NullChecks.checkParameter(activity, "activity");
        this.currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        NullChecks.checkParameter(activity, "activity");
        NullChecks.checkParameter(bundle, "bundle");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        NullChecks.checkParameter(activity, "activity");
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        NullChecks.checkParameter(activity, "activity");
    }
}
