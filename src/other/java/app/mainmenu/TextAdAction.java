/*
 * Runs the three steps of a text ad on the main menu, chosen by kind: show, close and click. Show
 * raises the ad's stored show count by one and fades the ad view in from slightly below its place.
 * Close and click each log an analytics event with the ad id and current show count, and mark the
 * ad as interacted in its preferences. After a close, showAdView runs at once. After a click, the
 * ad's own handler runs first and showAdView follows 500 ms later through MenuActionHandler kind
 * 5.
 */
package app.mainmenu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Arrays;

import app.ads.TextAd;
import app.util.AndroidUtils;
import app.util.BlockingAction;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TextAdAction implements BlockingAction {
    public final int kind;
    public final MainMenuScreen list;
    public final TextAd value;

    /**
     * The two-argument constructor always means kind 0, the show step.
     */
    public TextAdAction(TextAd textAd, MainMenuScreen mainMenuScreen) {
        this.kind = 0;
        this.value = textAd;
        this.list = mainMenuScreen;
    }

    public TextAdAction(MainMenuScreen mainMenuScreen, TextAd textAd, int kind) {
        this.kind = kind;
        this.list = mainMenuScreen;
        this.value = textAd;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        TextAd value = this.value;
        MainMenuScreen list = this.list;
        switch (kind) {
            case 0: {
                // The count is stored per ad id under "<id>_text_ad_shown_count". The new value is
                // getShowCount plus one, so an ad shown twice before is written back as 3.
                int incrementShownCount = value.getShowCount() + 1;
                SharedPreferences sharedPreferences = value.preferences();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                Object[] formatArgs = {value.id};
                edit.putInt(String.format("%s_text_ad_shown_count", Arrays.copyOf(formatArgs, formatArgs.length)), incrementShownCount);
                edit.apply();
                View view = list.adView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    view = null;
                }
                // 0 is View.VISIBLE. Alpha and offset are set before the animation starts, so the
                // view does not appear at full opacity in its final place first.
                view.setVisibility(0);
                View view2 = list.adView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    view2 = null;
                }
                view2.setAlpha(0.0f);
                View view3 = list.adView;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    view3 = null;
                }
                // The view starts 15 dp below its resting place, converted to pixels for the
                // screen density. It then slides up to offset 0 while fading to full opacity.
                view3.setTranslationY(AndroidUtils.dpToPx(list.activity, 15.0f));
                View view4 = list.adView;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    view4 = null;
                }
                view4.animate().alpha(1.0f).translationY(0.0f).setInterpolator(new DecelerateInterpolator()).start();
                return unit;
            }
            case 1: {
                TextAd ad2 = value;
                Bundle bundle = new Bundle();
                String id = ad2.id;
                bundle.putString("text_ad_id", id);
                bundle.putInt("text_ad_show_count", ad2.getShowCount());
                list.analytics.logEvent("text_ad_closed", bundle);
                SharedPreferences preferences = ad2.preferences();
                SharedPreferences.Editor edit4 = preferences.edit();
                Object[] formatArgs = new Object[1];
                formatArgs[0] = id;
                // Writes true to "<id>_text_ad_interacted", the same key the click branch writes,
                // so either action marks the ad.
                edit4.putBoolean(String.format("%s_text_ad_interacted", Arrays.copyOf(formatArgs, 1)), true);
                edit4.apply();
                list.showAdView();
                return unit;
            }
            default: {
                TextAd ad3 = value;
                Bundle bundle = new Bundle();
                String id = ad3.id;
                bundle.putString("text_ad_id", id);
                bundle.putInt("text_ad_show_count", ad3.getShowCount());
                // The click event uses the same parameters as the close event and differs only in
                // the event name.
                list.analytics.logEvent("text_ad_clicked", bundle);
                SharedPreferences preferences2 = ad3.preferences();
                SharedPreferences.Editor edit5 = preferences2.edit();
                Object[] formatArgs = new Object[1];
                formatArgs[0] = id;
                edit5.putBoolean(String.format("%s_text_ad_interacted", Arrays.copyOf(formatArgs, 1)), true);
                edit5.apply();
                ad3.clickHandler.handle();
                // The delay lets the click handler run first, then shows the ad view again through
                // MenuActionHandler kind 5.
                AndroidUtils.postDelayed(500L, new MenuActionHandler(list, 5));
                return unit;
            }
        }
    }
}
