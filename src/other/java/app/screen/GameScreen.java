/*
 * Base for screens shown in a content FrameLayout. It builds launcher args from ScreenArgs and
 * re-inflates the subclass's layout on rebuild. It also fades the screen view in and out and
 * handles back navigation through the main activity's screen stack. Ad display is gated on the
 * remove_ads purchase. Subclasses supply getLayoutResId. Ad requests go to adHostActivity, and
 * added buttons go to hostActivity.
 */
package app.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import app.android.SwitchAnimationListener;

import app.args.ScreenArgs;

import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

import app.function.BlockingAction;

import app.internal.Intrinsics;

import app.ads.AdType;

import app.config.RemoteConfig;

import app.errors.UnreachableBranchException;

import app.host.HostContext;

import app.theme.Theme;

import app.launcher.AnimationCallbacks;
import app.launcher.GameLauncher;
import app.launcher.LauncherArgs;
import app.launcher.ResetGameAction;

import app.button.ButtonAction;
import app.button.ButtonSpec;

import app.billing.BillingManager;

public abstract class GameScreen extends GameLauncher {
    public final FrameLayout contentContainer;
    public final FrameLayout bannerContainer;
    public final MinesweeperHostActivity adHostActivity;
    public final MinesweeperHostActivity hostActivity;

    public GameScreen(ScreenArgs args, Theme theme) {
        // The casts assume ScreenArgs holds these concrete types; a mismatch throws
        // ClassCastException during construction.
        super(new LauncherArgs(
                (FrameLayout) args.contentContainer,
                (MinesweeperHostActivity) args.activity,
                (MinesweeperHostActivity) args.rootActivity,
                (FirebaseAnalytics) args.analytics,
                (MinesweeperHostActivity) args.mainActivity,
                (BillingManager) args.billingManager,
                (RemoteConfig) args.remoteConfig
        ), theme);
        this.contentContainer = (FrameLayout) args.contentContainer;
        // hostActivity and adHostActivity are read from their own args fields, separate from the
        // activities given to the launcher.
        this.hostActivity = (MinesweeperHostActivity) args.hostActivity;
        this.bannerContainer = (FrameLayout) args.bannerContainer;
        this.adHostActivity = (MinesweeperHostActivity) args.adHostActivity;
    }

    public void handleBack() {
        var activity = mainActivity;
        var stack = activity.screenStack;
        // An empty stack leaves nothing to go back to, so the screen logs app_closed and finishes
        // the activity.
        if (stack.isEmpty()) {
            var bundle = new Bundle();
            activity.getAnalytics().logEvent("app_closed", bundle);
            activity.finish();
        } else if (!activity.isTransitioning && !activity.isBusy) {
            var currentScreen = activity.currentScreen;
            if (currentScreen != null) {
                // The pop happens only when a current screen exists, so the stack is left intact
                // otherwise.
                var previousScreen = (GameScreen) stack.pop();
                Intrinsics.checkNotNull(previousScreen);
                activity.switchScreens(currentScreen, previousScreen);
            }
        }
    }

    public abstract int getLayoutResId();

    /**
     * Rebuild the screen. This will remove all views and re-inflate the layout.
     */
    @Override
    public final void rebuild() {
        screens.clear();
        // removeAllViewsInLayout drops the children without requesting a layout pass, and the
        // inflate with attachToRoot true then adds the new layout into the same container.
        contentContainer.removeAllViewsInLayout();
        LayoutInflater inflater = activity.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(inflater, "getLayoutInflater(...)");
        inflater.inflate(getLayoutResId(), contentContainer, true);
    }

    @Override
    public void onRefresh() {
        refreshViews();
    }

    @Override
    public final void reset() {
        postAction(new ResetGameAction(this, 1));
    }

    @Override
    public final void fadeOut(AnimationCallbacks animationCallbacks, int duration) {
        // Fades alpha from 1 to 0 at a constant rate over duration. SwitchAnimationListener kind 2
        // receives the animation events along with the callbacks and this screen.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        Interpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setDuration(duration);
        animation.setAnimationListener(new SwitchAnimationListener(2, animationCallbacks, this));
        screenView.startAnimation(animation);
    }

    @Override
    public void fadeIn(AnimationCallbacks callbacks, int duration) {
        // Mirrors fadeOut from 0 to 1, using listener kind 1.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        Interpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setDuration(duration);
        animation.setAnimationListener(new SwitchAnimationListener(1, callbacks, this));
        screenView.startAnimation(animation);
    }

    public static void addButton(GameScreen screen, String label, View.OnClickListener onClick, String sfxKey, Integer weightOverride, String sizeOverride, int mask) {
        // Bit 8 of mask means no weight override was given.
        if ((mask & 8) != 0) weightOverride = null;
        // Only the label, click listener, sound key, weight and size are set; the other spec slots
        // stay null.
        var spec = new ButtonSpec(label, onClick, sfxKey, weightOverride, null, sizeOverride, null, null);
        // Each button gets a fresh HostContext, which carries the banner container rather than the
        // content container.
        var action = new ButtonAction(screen.createAdContext(), spec, screen.getTheme());
        screen.hostActivity.addAction(action);
    }

    public static void showInterstitial(GameScreen screen) {
        screen.showAd(AdType.INTERSTITIAL, null);
    }

    public final HostContext createAdContext() {
        BillingManager billingManager = this.billingManager;
        RemoteConfig remoteConfig = super.remoteConfig;
        FrameLayout bannerContainer = this.bannerContainer;
        MinesweeperHostActivity activity = super.activity;
        FirebaseAnalytics analytics = this.analytics;
        MinesweeperHostActivity rootActivity = super.rootActivity;
        MinesweeperHostActivity mainActivity = super.mainActivity;
        return new HostContext(bannerContainer, activity, analytics, rootActivity, mainActivity, billingManager, remoteConfig);
    }

    public final boolean isAdLoaded() {
        // The type is fixed to INTERSTITIAL, so the result is false exactly when adHostActivity
        // holds no interstitial ad.
        AdType adType = AdType.INTERSTITIAL;
        Intrinsics.checkNotNullParameter(adType, "adType");
        MinesweeperHostActivity activity = this.adHostActivity;
        // getClass() throws NullPointerException if adHostActivity is null.
        activity.getClass();
        boolean loaded = true;
        switch (adType) {
            case INTERSTITIAL:
                if (activity.interstitialAd == null) {
                    loaded = false;
                }
                break;
            case REWARDED:
                if (activity.rewardedAd == null) {
                    loaded = false;
                }
                break;
            case REWARDED_INTERSTITIAL:
                if (activity.rewardedInterstitialAd == null) {
                    loaded = false;
                }
                break;
            case APP_OPEN:
                throw new IllegalArgumentException("App open ad cannot be loaded in an activity.");
            default:
                throw new UnreachableBranchException(0);
        }
        return loaded;
    }

    public final void showAd(AdType adType, BlockingAction onShow) {
        Intrinsics.checkNotNullParameter(adType, "type");
        BillingManager billingManager = this.billingManager;
        // Once remove_ads is purchased, no ad is shown, but onShow still runs, so a caller's
        // follow-up action happens either way.
        if (billingManager.isPurchased("remove_ads")) {
            if (onShow != null) {
                onShow.execute();
            }
        } else {
            // Otherwise the ad host receives both the type and onShow.
            adHostActivity.showAd(adType, onShow);
        }
    }
}
