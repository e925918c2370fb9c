/*
 * A BlockingAction whose call runs one of three host-activity tasks chosen by caseId and returns
 * Unit.INSTANCE whenever it returns normally: clearing both loaded ads, waiting for billing to
 * become ready before refreshing purchases, or saving and reporting the current theme.
 * LambdaAdapter passes caseId 2 as the finishing step of a theme change.
 */
package app.android;

import android.content.SharedPreferences;
import android.os.Bundle;

import billing.BillingClientImpl;
import lang.Unit;
import internal.Intrinsics;
import theme.Theme;
import functions.BlockingAction;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

public final class ThemeChangeTask implements BlockingAction {

   public final MinesweeperHostActivity activity;
   public final int caseId;

   public ThemeChangeTask(MinesweeperHostActivity activity, int i) {
      this.caseId = i;
      this.activity = activity;
   }

   @Override
   public final Object call() {
      MinesweeperHostActivity host;
      switch (this.caseId) {
         case 0:
            host = this.activity;
            host.setRewardedAd(null);
            host.setRewardedInterstitialAd(null);
            return Unit.INSTANCE;
         case 1:
            host = this.activity;
            // Waits up to five seconds for the billing client to become ready
            for (int i = 0; i < 5; ++i) {
               if (((BillingClientImpl) host.getBillingManager().billingClient).isReady()) {
                  host.getBillingManager().refreshPurchases();
                  return Unit.INSTANCE;
               }
               try {
                  Thread.sleep(1000L);
               } catch (InterruptedException e) {
                  // Interruption is rethrown unchecked, so InterruptedException reaches the caller
                  // even though call declares none.
                  throw sneakyThrow(e);
               }
            }
            return Unit.INSTANCE;
         default:
            host = this.activity;
            String themeName = host.currentTheme().name;
            Intrinsics.checkNotNullParameter(themeName, "name");
            SharedPreferences prefs = host.getSharedPreferences("theme_name", 0);
            Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("theme_name", themeName);
            // apply saves asynchronously; the file name and the key are both theme_name.
            editor.apply();

            Theme theme = host.currentTheme();
            Bundle bundle = new Bundle();
            bundle.putString("theme_name", theme.name);
            host.getAnalytics().logEvent("theme_changed", bundle);
            return Unit.INSTANCE;
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The return type lets callers write throw sneakyThrow(e); the cast is unchecked, so the
      // original exception escapes unchanged.
      throw (T) thrown;
   }
}
