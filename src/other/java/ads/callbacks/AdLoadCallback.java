/*
 * Receives the result of an app-open ad load and writes it back into the owning manager's fields,
 * clearing isLoadingAd whether the load succeeds or fails.
 */
package ads.callbacks;

import adapi.LoadFailure;

import app.ads.AppOpenAdManager;

import com.google.android.gms.internal.ads.n6;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

import lang.NullChecks;

import loading.LoadCallback;

import tracking.AdAnalytics;

import types.AdType;

public final class AdLoadCallback extends LoadCallback {
    public final AppOpenAdManager owner;

    public AdLoadCallback(AppOpenAdManager appOpenAdManager) {
        this.owner = appOpenAdManager;
    }

    @Override
    public final void onLoadFailed(LoadFailure loadAdError) {
        AppOpenAdManager appOpenAdManager = this.owner;
        // Only the loading flag changes on failure; appOpenAd keeps whatever it held.
        appOpenAdManager.isLoadingAd = false;
        FirebaseAnalytics analytics = appOpenAdManager.analytics;
        AdType type = AdType.APP_OPEN;
        AdAnalytics.logLoadFailure(analytics, type, loadAdError);
    }

    @Override
    public final void onLoaded(Object loadAdResult) {
        n6 ad = (n6) loadAdResult;
        NullChecks.checkNotNull(ad, "ad");

        this.owner.appOpenAd = ad;
        // Load time is stored in epoch milliseconds next to the ad so its age can be measured
        // later.
        this.owner.loadTimestamp = new Date().getTime();
        this.owner.isLoadingAd = false;
    }
}
