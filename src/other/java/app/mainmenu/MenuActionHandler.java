/*
 * Holds one main-menu action chosen by kind and runs it on invoke. Kinds 1 and 3 return a Boolean,
 * and every other kind returns Unit. The actions open RestorePurchasesScreen, check purchase
 * state, open a store page, show the ad view, or preload ads and log an interstitial event.
 */
package app.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Arrays;

import app.ads.AdHelper;
import app.ads.AdType;
import app.analytics.AdAnalytics;
import app.base.ScreenContext;
import app.util.BlockingAction;

import kotlin.Unit;

public final class MenuActionHandler implements BlockingAction {
    public final int kind;
    public final MainMenuScreen list;

    public MenuActionHandler(MainMenuScreen mainMenuScreen, int kind) {
        this.kind = kind;
        this.list = mainMenuScreen;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MainMenuScreen mainMenuScreen = this.list;
        switch (this.kind) {
            case 0: {
                // Kinds 0 and 2 both open RestorePurchasesScreen with a fresh context and the
                // menu's current theme.
                ScreenContext createContext = mainMenuScreen.createContext();
                mainMenuScreen.navigateTo(new RestorePurchasesScreen(createContext, mainMenuScreen.theme));
                return unit;
            }
            case 1:
                // This is true while "remove_ads" is not purchased and false once it is. Kind 3
                // does the same for "amoled_themes".
                return (Object) Boolean.valueOf(!mainMenuScreen.billing.isPurchased("remove_ads"));
            case 2: {
                ScreenContext createContext2 = mainMenuScreen.createContext();
                mainMenuScreen.navigateTo(new RestorePurchasesScreen(createContext2, mainMenuScreen.theme));
                return unit;
            }
            case 3:
                return (Object) Boolean.valueOf(!mainMenuScreen.billing.isPurchased("amoled_themes"));
            case 4: {
                Activity activity = mainMenuScreen.activity;
                // Builds a store details link for a fixed package id. setPackage limits the intent
                // to that one store app, so other apps such as browsers are not offered.
                String format = String.format("https://play.google.com/store/apps/details?id=%s", Arrays.copyOf(new Object[]{"ee.britebex.android.solitaire"}, 1));
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(format));
                intent.setPackage("com.android.vending");
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, "Activity not available.", 0).show();
                }
                return unit;
            }
            case 5:
                mainMenuScreen.showAdView();
                return unit;
            default:
                // This default covers every kind other than 0 to 5. It preloads ads and logs an
                // interstitial event tagged "before_game".
                AdHelper.preloadAds(mainMenuScreen.activity, true);
                AdAnalytics.logAdEvent(mainMenuScreen.analytics, AdType.INTERSTITIAL, "before_game");
                return unit;
        }
    }
}
