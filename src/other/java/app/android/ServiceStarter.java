/*
 * Builds an ad request for a host activity and an ad unit on whichever thread runs it, with a load
 * callback that carries the host and the caller's BlockingAction. Kind 0 uses
 * RewardedLoadCallback; every other kind uses RewardedInterstitialLoadCallback.
 */
package app.android;

import com.google.android.gms.internal.ads.hd;
import com.google.android.gms.internal.ads.nd;

import ads.AdRequest;
import adsupport.AdRequestBuilder;
import functions.BlockingAction;
import internal.Intrinsics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

import java.util.List;

// Loads an ad of the type selected by kind for the given ad unit.
final public class ServiceStarter implements Runnable {
   public final int kind;
	public final MinesweeperHostActivity activity;
	public final String appId;
	public final BlockingAction callback;
	 
	public ServiceStarter(MinesweeperHostActivity activity, String appId, BlockingAction callback, int kind) {
      this.kind = kind;
		this.activity = activity;
		this.appId = appId;
		this.callback = callback;
	}

   @Override
	public final void run() {
      String adUnit = this.appId;
      BlockingAction onLoaded = this.callback;
      MinesweeperHostActivity host = this.activity;
      switch (this.kind) {
         case 0:
            // Throws UninitializedPropertyAccessException before any request is built when the
            // host's application is unset; the trailing throw null only marks the branch as
            // ending.
            if (host.application == null) {
               Intrinsics.throwUninitializedPropertyAccessException("application");
               throw null;
            }
            List testDeviceIds = BaseApplication.testDeviceIds;
            // Each request gets a fresh builder, so the two branches share no request state.
            AdRequestBuilder builder = new AdRequestBuilder(18, (byte) 0);
            hd.a(host, adUnit, new AdRequest(builder), new RewardedLoadCallback(host, onLoaded));
            break;
         default:
            if (host.application == null) {
               Intrinsics.throwUninitializedPropertyAccessException("application");
               throw null;
            }
            List testDeviceIds2 = BaseApplication.testDeviceIds;
            AdRequestBuilder builder2 = new AdRequestBuilder(18, (byte) 0);
            nd.a(host, adUnit, new AdRequest(builder2), new RewardedInterstitialLoadCallback(host, onLoaded));
      }
	}
}
