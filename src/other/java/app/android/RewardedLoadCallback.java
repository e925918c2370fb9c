/*
 * Receives the result of loading a rewarded ad. d() stores the loaded hd in the activity's
 * rewardedAd; b() sets that field to null. Both clear rewardedLoading and then run the optional
 * onFinished.
 */
package app.android;

import com.google.android.gms.internal.ads.hd;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

public final class RewardedLoadCallback extends G1.b_2 {

    public final MinesweeperHostActivity activity;

    /**
     * May be null. It is called after the fields change, on both success and failure.
     */
    public final h5.a_2 onFinished;

    public RewardedLoadCallback(MinesweeperHostActivity activity, h5.a_2 onFinished) {
        this.activity = activity;
        this.onFinished = onFinished;
    }

    @Override // G1.b_2
    public final void b(n1.k_2 error) {
        MinesweeperHostActivity minesweeperHostActivity = this.activity;
        minesweeperHostActivity.rewardedAd = null;
        minesweeperHostActivity.rewardedLoading = false;
        h5.a_2 callback = this.onFinished;
        if (callback != null) {
            callback.b();
        }
    }

    @Override // G1.b_2
    public final void d(Object obj) {
        hd ad = (hd) obj;
        i5.h_2.e(ad, "ad");
        MinesweeperHostActivity minesweeperHostActivity = this.activity;
        minesweeperHostActivity.rewardedAd = ad;
        minesweeperHostActivity.rewardedLoading = false;
        h5.a_2 callback = this.onFinished;
        if (callback != null) {
            callback.b();
        }
    }
}
