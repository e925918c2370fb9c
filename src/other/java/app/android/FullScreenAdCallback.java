/*
 * Reacts to a full-screen ad's events for the host activity. a() and c() both block touches
 * (window flag 16 is FLAG_NOT_TOUCHABLE) and set the stored ad_is_skipped preference to false.
 * After 500 ms each hands onShown to ViewFadeAction kind 0, which fades the root view in before
 * touch is restored; c() first logs ad_failed_to_show with the error code, message and ad type.
 * e() clears the activity's stored ad of this type, restores touch and then runs onDismissed.
 */
package app.android;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.ads.AdType;
import app.helpers.AndroidUtils;
import app.util.AdHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

public final class FullScreenAdCallback extends n1.s_2 {

    /**
     * Chooses which activity ad field e() clears, and is logged by name when showing fails.
     */
    public final AdType adType;

    public final MinesweeperHostActivity activity;

    public final h5.a_2 onDismissed;

    public final h5.a_2 onShown;

    public FullScreenAdCallback(MinesweeperHostActivity activity, AdType adType, h5.a_2 onDismissed, h5.a_2 onShown) {
        this.activity = activity;
        this.adType = adType;
        this.onDismissed = onDismissed;
        this.onShown = onShown;
    }

    @Override // n1.s_2
    public final void a() {
        MinesweeperHostActivity minesweeperHostActivity = this.activity;
        minesweeperHostActivity.touchBlocked = true;
        minesweeperHostActivity.getWindow().addFlags(16);
        SharedPreferences.Editor editor = AdHelper.getPreferences(minesweeperHostActivity).edit();
        editor.putBoolean("ad_is_skipped", false);
        editor.apply();
        AndroidUtils.runDelayed(500L, new ViewFadeAction(minesweeperHostActivity, this.onShown, 0));
    }

    @Override // n1.s_2
    public final void c(n1.a_2 error) {
        MinesweeperHostActivity minesweeperHostActivity = this.activity;
        FirebaseAnalytics analytics = minesweeperHostActivity.getAnalytics();
        AdType adType = this.adType;
        i5.h_2.e(adType, "adType");
        Bundle bundle = new Bundle();
        bundle.putInt("code", error.a);
        bundle.putString("message", error.b);
        bundle.putString("ad_type", adType.name());
        analytics.logEvent("ad_failed_to_show", bundle);
        minesweeperHostActivity.touchBlocked = true;
        minesweeperHostActivity.getWindow().addFlags(16);
        SharedPreferences.Editor editor = AdHelper.getPreferences(minesweeperHostActivity).edit();
        editor.putBoolean("ad_is_skipped", false);
        editor.apply();
        AndroidUtils.runDelayed(500L, new ViewFadeAction(minesweeperHostActivity, this.onShown, 0));
    }

    @Override // n1.s_2
    public final void e() {
        MinesweeperHostActivity minesweeperHostActivity = this.activity;
        AdType adType = this.adType;
        AdHelper.onAdDismissed(minesweeperHostActivity, adType);
        // APP_OPEN ads have no activity field to clear and throw; an unknown type throws C0.c_2.
        switch (adType) {
            case INTERSTITIAL:
                minesweeperHostActivity.interstitialAd = null;
                break;
            case REWARDED:
                minesweeperHostActivity.rewardedAd = null;
                break;
            case REWARDED_INTERSTITIAL:
                minesweeperHostActivity.rewardedInterstitialAd = null;
                break;
            case APP_OPEN:
                throw new IllegalArgumentException("Cannot set app open ad to null in an activity.");
            default:
                throw new C0.c_2(0);
        }
        // The activity is told that no ad of this type is held any more before touch comes back.
        minesweeperHostActivity.updateAd(adType, null);
        minesweeperHostActivity.touchBlocked = false;
        minesweeperHostActivity.getWindow().clearFlags(16);
        // onDismissed runs last, after the window accepts touches again.
        this.onDismissed.b();
    }
}
