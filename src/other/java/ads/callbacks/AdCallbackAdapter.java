/*
 * Relays full-screen ad lifecycle events to one of two receivers, chosen by the constructor and
 * recorded in kind. With kind 0 the target is an app-open ad manager whose fields are updated
 * directly. Showing marks it busy and logs the impression, while dismissal or a show failure
 * clears the ad and calls loadAd. With kind 1 the target is a mediation listener, and dismissal
 * and showing are forwarded to a remote callback after a main-thread check; show failures are
 * ignored.
 */
package ads.callbacks;

import adapi.AdFailure;
import adapi.FullScreenCallback;

import app.ads.AppOpenAdManager;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.fb;
import com.google.android.gms.internal.ads.mr;
import com.google.firebase.analytics.FirebaseAnalytics;

import common.Checks;

import lang.NullChecks;

import logging.AdLog;

import mediation.MediationListener;

import tracking.AdAnalytics;

import types.AdType;

import util.AdHelper;

public final class AdCallbackAdapter extends FullScreenCallback {
    /**
     * 0 when built with the app-open manager, 1 when built with the mediation listener; each
     * callback switches on it to decide how to cast target.
     */
    public final int kind;
    public final Object target;

    public AdCallbackAdapter(AppOpenAdManager appOpenAdManager) {
        super();
        this.kind = 0;
        this.target = appOpenAdManager;
    }

    @Override
    public final void onDismissed() {
        switch (this.kind) {
            case 0:
                AppOpenAdManager appOpenAdManager = (AppOpenAdManager) this.target;
                // After dismissal the shown ad and the showing flag are cleared before loadAd
                // runs, so the manager holds no stale ad while a new one is fetched.
                appOpenAdManager.appOpenAd = null;
                appOpenAdManager.isShowingAd = false;
                appOpenAdManager.loadAd();
                return;
            default:
                MediationListener listener = (MediationListener) this.target;
                mr mediationAdapter = (mr) listener;
                mediationAdapter.getClass();
                Checks.checkMainThread("#008 Must be called on the main UI thread.");
                AdLog.debug("Adapter called onAdClosed.");
                try {
                    ((fb) mediationAdapter.r).c();
                    return;
                } catch (RemoteException remoteException1) {
                    AdLog.error("#007 Could not call remote method.", remoteException1);
                    return;
                }
        }
    }

    @Override
    public void onShowFailed(AdFailure adError) {
        switch (this.kind) {
            case 0:
                AppOpenAdManager adManager = (AppOpenAdManager) this.target;
                adManager.isShowingAd = false;
                adManager.appOpenAd = null;
                adManager.loadAd();
                FirebaseAnalytics analytics = adManager.analytics;
                AdType type = AdType.APP_OPEN;
                NullChecks.checkNotNull(type, "adType");

                // Failure details go into the analytics event as code, message and the enum name
                // of the ad type, APP_OPEN here.
                Bundle bundle = new Bundle();
                bundle.putInt("code", adError.code);
                bundle.putString("message", adError.message);
                bundle.putString("ad_type", type.name());

                analytics.a("ad_failed_to_show", bundle);
            // Kind 0 falls through to here after logging; kind 1 does nothing on a show failure.
            default:
                return;
        }
    }

    @Override
    public final void onShown() {
        switch(this.kind) {
            case 0: {
                AppOpenAdManager adManager = (AppOpenAdManager) this.target;
                // Set before the impression is recorded, marking the manager as busy while the ad
                // is on screen.
                adManager.isShowingAd = true;
                AdType type = AdType.APP_OPEN;
                AdHelper.markAdShown(adManager.application, type);
                AdAnalytics.logAdShown(adManager.analytics, type, null);
                return;
            }
            default: {
                MediationListener listener = (MediationListener) this.target;
                mr mediationAdapter = (mr) listener;
                mediationAdapter.getClass();
                Checks.checkMainThread("#008 Must be called on the main UI thread.");
                AdLog.debug("Adapter called onAdOpened.");
                try {
                    ((fb) mediationAdapter.r).r();
                    return;
                } catch (RemoteException remoteException1) {
                    AdLog.error("#007 Could not call remote method.", remoteException1);
                    return;
                }
            }
        }
    }


    public AdCallbackAdapter(AbstractAdViewAdapter adViewAdapter, MediationListener listener) {
        super();
        this.kind = 1;
        this.target = listener;
    }
}
