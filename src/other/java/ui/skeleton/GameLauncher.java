/*
 * Base class for themed game screens. It copies shared dependencies out of UiSkeletonArgs and
 * drives show and hide animations through the abstract start*Animation methods, using
 * AnimationCallbacks and a 300 ms duration. It also offers helpers for UI-thread work, navigation,
 * insets, locale, strings and overlay fading. Subclasses supply the prepare, hook and animation
 * methods, while AnimationCallbacks writes the animatingOut and visibleAfterAnim flags during
 * animations.
 */
package ui.skeleton;

import app.dispatch.DispatchRunnable;

import app.android.HostAnimationListener;
import app.minefield.PurchaseManager;
import app.screen.GameScreen;

import graphics.Phase;

import billing.PurchaseError;

import functions.Action;

import checks.Intrinsics;

import config.RemoteConfig;

import theming.Theme;
import theming.ThemedElement;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

import java.util.ArrayList;
import java.util.Locale;

public abstract class GameLauncher extends ThemedElement {
    /**
     * Set when a show animation is started through showAnimated$default.
     */
    public boolean transitioning;
    public boolean animatingOut;
    public boolean visibleAfterAnim;
    /**
     * Duration in milliseconds that the static helpers pass to both animation starters.
     */
    public final int animDuration = 300;
    public final View rootView;
    public final MinesweeperHostActivity context;
    public final MinesweeperHostActivity host;
    public final FirebaseAnalytics analytics;
    public final MinesweeperHostActivity onNavigateListener;
    public final PurchaseManager billingService;
    public final RemoteConfig remoteConfig;

    public GameLauncher(UiSkeletonArgs uiSkeletonArgs, Theme theme) {
        super(theme);
        Intrinsics.checkNotNullParameter(theme, "theme");
        this.rootView = uiSkeletonArgs.rootView;
        this.context = uiSkeletonArgs.context;
        this.host = uiSkeletonArgs.uiListener;
        this.analytics = uiSkeletonArgs.analytics;
        this.onNavigateListener = uiSkeletonArgs.onNavigateListener;
        this.billingService = uiSkeletonArgs.billingService;
        this.remoteConfig = uiSkeletonArgs.remoteConfig;
    }

    /**
     * Runs both prepare steps, prepareShow first, marks the screen as transitioning and calls
     * onBeforeAnimation, and only then starts the show animation with mode 1 callbacks.
     */
    public static void showAnimated$default(GameLauncher gameLauncher, HostAnimationListener hostAnimationListener) {
        int i = gameLauncher.animDuration;
        gameLauncher.prepareShow();
        gameLauncher.prepareHide();
        gameLauncher.transitioning = true;
        gameLauncher.onBeforeAnimation();
        gameLauncher.startShowAnimation(new AnimationCallbacks(gameLauncher, hostAnimationListener, 1), i);
    }

    public final void allowScreenSleep() {
        // The action is posted to the activity's UI thread, where ResetGameAction mode 0 clears
        // the host's touch block.
        runOnUi(new ResetGameAction(this, 0));
    }

    public View findView(int i) {
        View findViewById = this.rootView.findViewById(i);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        return findViewById;
    }

    public Bundle getSavedState() {
        return null;
    }

    public final boolean hasNavigationInset() {
        Phase insets2 = getInsets2(16);
        // True when the insets of type 16 reach in from the left or right edge, e.g. left 0 and
        // right 48 gives true.
        return insets2.left > 0 || insets2.right > 0;
    }

    public void onBeforeAnimation() {
    }

    public void onListUpdated(ArrayList arrayList) {
    }

    public void onStart() {
    }

    // Remembers the current screen and navigates from it, unless navigation is currently locked.
    public final void queueTask(GameScreen gameScreen) {
        MinesweeperHostActivity minesweeperHostActivity = this.onNavigateListener;
        minesweeperHostActivity.getClass();
        if (!minesweeperHostActivity.navigationLocked && !minesweeperHostActivity.finishing) {
            GameScreen currentScreen = minesweeperHostActivity.currentScreen;
            if (currentScreen != null) {
                minesweeperHostActivity.screenHistory.add(currentScreen);
                minesweeperHostActivity.showScreen(currentScreen, gameScreen);
            }
        }
    }

    public final void runOnUi(Action action) {
        // Activity.runOnUiThread runs the action at once when already on the UI thread and
        // otherwise posts it.
        this.context.runOnUiThread(new CallbackRunnable(0, action));
    }

    public void onHideFinished() {
    }

    public void onSkuFailure(String str, PurchaseError purchaseError) {
        Intrinsics.checkNotNullParameter(str, "skuId");
        Intrinsics.checkNotNullParameter(purchaseError, "failure");
    }

    public final Phase getInsets2(int i) {
        Phase f = this.host.windowInsets.impl.getInsets(i);
        Intrinsics.checkNotNullExpressionValue(f, "getInsets(...)");
        return f;
    }

    public final Locale getLocale() {
        // Spanish and French device locales are returned unchanged, country included, and every
        // other language falls back to Locale.US, e.g. fr-CA stays fr-CA while de-DE becomes
        // en-US.
        Locale locale = getResources2().getConfiguration().locale;
        String language = locale.getLanguage();
        if (!Intrinsics.areEqual(language, "es")) {
            if (!Intrinsics.areEqual(language, "fr")) {
                locale = Locale.US;
                Intrinsics.checkNotNullExpressionValue(locale, "US");
            }
        }
        return locale;
    }

    public final Resources getResources2() {
        Resources resources = this.rootView.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        return resources;
    }

    public final String getString2(int i) {
        String string = this.context.getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public void onHidden() {
    }

    public abstract void onHideStarted();

    public void onReady() {
    }

    public abstract void onShowFinished();

    public abstract void prepareHide();

    public abstract void prepareShow();

    public void onShowStarted() {
    }

    public final void fadeView(boolean z) {
        // z true fades the overlay in and false fades it out, over 300 ms; nothing happens when
        // there is no overlay or it is already in the requested state.
        View view = this.host.overlay;
        if (view == null) {
            return;
        }
        // Visibility 0 is View.VISIBLE, so an INVISIBLE or GONE overlay counts as hidden.
        boolean z2 = view.getVisibility() == 0;
        if (z2 && !z) {
            view.setAlpha(1.0f);
            view.setVisibility(0);
            view.animate().alpha(0.0f).setDuration(300L).withEndAction(new DispatchRunnable(22, view, null)).start();
        } else if (!z2 && z) {
            view.setAlpha(0.0f);
            view.setVisibility(0);
            // The fade-in end action is a mode 2 CallbackRunnable with no action, which does
            // nothing when run.
            view.animate().alpha(1.0f).setDuration(300L).withEndAction(new CallbackRunnable(2, null)).start();
        }
    }

    public abstract void startHideAnimation(AnimationCallbacks animationCallbacks, int i);

    public abstract void startShowAnimation(AnimationCallbacks animationCallbacks, int i);

    public static void animateOut$default(GameLauncher gameLauncher, Animation.AnimationListener animationListener, int i) {
        // Bit 0 of i drops the given listener, so i = 1 hides with no outer listener; mode 0
        // callbacks then drive the hide hooks.
        if ((i & 1) != 0) {
            animationListener = null;
        }
        int i2 = gameLauncher.animDuration;
        gameLauncher.getClass();
        gameLauncher.startHideAnimation(new AnimationCallbacks(gameLauncher, animationListener, 0), i2);
    }
}
