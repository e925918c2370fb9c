/*
 * Receives the result of loading a rewarded interstitial ad. d() stores the loaded nd in the
 * activity's rewardedInterstitialAd; b() sets it to null and logs the load error through
 * AdAnalytics. Both reset rewardedInterstitialLoading to false.
 */
package app.android;

import app.ads.AdType;
import app.analytics.AdAnalytics;

import com.google.android.gms.internal.ads.nd;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

public final class RewardedInterstitialLoadCallback extends G1.b_2 {

    public final MinesweeperHostActivity activity;

    /**
     * Optional; it runs only after the activity's ad and loading fields have been written, so it
     * can start a show or another load.
     */
    public final h5.a_2 onFinished;

    public RewardedInterstitialLoadCallback(MinesweeperHostActivity activity, h5.a_2 onFinished) {
        this.activity = activity;
        this.onFinished = onFinished;
    }

    @Override // G1.b_2
    public final void b(n1.k_2 error) {
        MinesweeperHostActivity minesweeperHostActivity = this.activity;
        minesweeperHostActivity.rewardedInterstitialAd = null;
        minesweeperHostActivity.rewardedInterstitialLoading = false;
        AdAnalytics.logLoadFailure(minesweeperHostActivity.getAnalytics(), AdType.REWARDED, error);
        h5.a_2 callback = this.onFinished;
        if (callback != null) {
            callback.b();
        }
    }

    @Override // G1.b_2
    public final void d(Object obj) {
        nd ad = (nd) obj;
        i5.h_2.e(ad, "ad");
        MinesweeperHostActivity minesweeperHostActivity = this.activity;
        minesweeperHostActivity.rewardedInterstitialAd = ad;
        minesweeperHostActivity.rewardedInterstitialLoading = false;
        h5.a_2 callback = this.onFinished;
        if (callback != null) {
            callback.b();
        }
    }
}
