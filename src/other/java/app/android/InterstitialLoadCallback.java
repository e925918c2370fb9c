/*
 * Receives the result of loading an interstitial ad. d() stores the loaded y1.a_2 in the
 * activity's interstitialAd; b() clears that field and logs the failure through AdAnalytics. Both
 * clear interstitialLoading.
 */
package app.android;

import app.ads.AdType;
import app.analytics.AdAnalytics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

public final class InterstitialLoadCallback extends G1.b_2 {

    public final MinesweeperHostActivity activity;

    /**
     * May be null. When set, it runs after the activity fields are updated, so it sees the new ad
     * state.
     */
    public final h5.a_2 onFinished;

    public InterstitialLoadCallback(MinesweeperHostActivity activity, h5.a_2 onFinished) {
        this.activity = activity;
        this.onFinished = onFinished;
    }

    @Override // G1.b_2
    public final void b(n1.k_2 error) {
        MinesweeperHostActivity minesweeperHostActivity = this.activity;
        minesweeperHostActivity.interstitialAd = null;
        minesweeperHostActivity.interstitialLoading = false;
        AdAnalytics.logLoadFailure(minesweeperHostActivity.getAnalytics(), AdType.INTERSTITIAL, error);
        h5.a_2 callback = this.onFinished;
        if (callback != null) {
            callback.b();
        }
    }

    @Override // G1.b_2
    public final void d(Object obj) {
        y1.a_2 ad = (y1.a_2) obj;
        i5.h_2.e(ad, "ad");
        MinesweeperHostActivity minesweeperHostActivity = this.activity;
        minesweeperHostActivity.interstitialAd = ad;
        minesweeperHostActivity.interstitialLoading = false;
        h5.a_2 callback = this.onFinished;
        if (callback != null) {
            callback.b();
        }
    }
}
