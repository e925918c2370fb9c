/*
 * Runs the main menu: onViewCreated looks up and wires its views, and each entry refreshes the
 * resume button and picks one text ad to show. The difficulty selector's position decides which
 * saved game, if any, selectedState returns. That result drives both updateResumeButton and the
 * animated ViewUpdater kind 1 through the shared resumeVisible flag. startGame builds a new
 * GameScreen for the saved difficulty preset and either opens it at once or, when an interstitial
 * may be shown, routes it through the host activity's screen stack and out-animation. Every view
 * field is null until onViewCreated assigns it, so any method that uses one earlier fails through
 * throwUninitializedPropertyAccessException.
 */
package app.mainmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.lifecycle.E_2;

import com.google.android.gms.internal.measurement.E1_2;
import com.google.android.gms.internal.measurement.v1_2;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.game.MinesweeperState;
import ee.britebex.android.minesweeper.view.logo.MinesweeperLogoView;
import ee.britebex.android.view.adview.TextAdView;
import ee.britebex.android.view.button.ThemeableButton;
import ee.britebex.android.view.insetsoverlay.InsetsOverlay;
import ee.britebex.android.view.scrollview.StoppableScrollView;
import ee.britebex.android.view.swipeselector.SwipeSelectorView;
import ee.britebex.android.view.themeselector.ThemeSelector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import ads.AdConfig;
import ads.AdType;
import ads.TextAd;
import adunits.AdUnits;
import anim.AnimationHelper;
import anim.ExpandAnimation;
import anim.FadeAnimation;
import base.BaseScreen;
import base.ScreenHost;
import app.android.GameEndAnimationListener;
import app.android.LambdaAdapter;
import collections.ArrayUtils;
import collections.CollectionUtils;
import config.RemoteConfig;
import functions.BlockingAction;
import app.game.GameParams;
import graphics.EdgeInsets;
import helpers.AdHelper;
import navigation.Screen;
import presets.BoardThemes;
import runtime.Intrinsics;
import system.AndroidUtils;
import theme.Theme;
import transitions.ScreenAnimations;
import util.IntListCodec;

public final class MainMenuScreen extends BaseScreen {
    /**
     * Banner for the chosen text ad; hideAdView hides it, and onEnter makes it visible directly
     * for ads that have been shown before.
     */
    public TextAdView adView;
    /**
     * Ad picked by the last onEnter that found an eligible one; it keeps its previous value when
     * none qualifies.
     */
    public TextAd currentAd;
    public SwipeSelectorView difficultySelector;
    public MinesweeperLogoView logoView;
    public ThemeableButton leaderboardButton;
    public InsetsOverlay insetsOverlay;
    public ThemeableButton infoButton;
    public final int layoutResId;
    /**
     * Set to true by LogoLongClickListener; nothing in this class resets it.
     */
    public boolean logoLongPressed;
    public ThemeableButton mainStartGameButton;
    /**
     * Tracks whether the resume button is meant to be shown, so ViewUpdater kind 1 animates only
     * on a change rather than on every call.
     */
    public boolean resumeVisible;
    public View rootContainer;
    public ThemeableButton shopButton;
    public StoppableScrollView scrollView;
    public ThemeableButton settingsButton;
    public ThemeableButton resumeButton;
    public int boardSize;

    public MainMenuScreen(ScreenHost host, Theme theme) {
        super(host, theme);
        this.layoutResId = 2131492908;
    }

    /**
     * Insets from getInsets(647) become padding on the root container and are also handed to the
     * overlay, so both views must already be found.
     */
    @Override
    public final void updateInsets() {
        EdgeInsets insets = this.getInsets(647);
        View rootContainer = this.rootContainer;
        if (rootContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootContainer");
            throw null;
        }
        IntListCodec.applyInsetPadding(rootContainer, insets);
        InsetsOverlay insetsOverlay = this.insetsOverlay;
        if (insetsOverlay == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insetsOverlay");
            throw null;
        }
        insetsOverlay.setEdgeInsets(insets);
    }

    @Override
    public final int getLayoutResId() {
        return this.layoutResId;
    }

    /**
     * Sets the button at once, without animation: INVISIBLE (4) and transparent when the selected
     * difficulty has no saved state, otherwise VISIBLE (0) and opaque, keeping resumeVisible in
     * step.
     */
    public final void updateResumeButton() {
        if (selectedState() == null) {
            this.resumeVisible = false;
            View view = this.resumeButton;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("resumeButton");
                throw null;
            }
            view.setVisibility(4);
            view.setAlpha(0.0f);
        } else {
            this.resumeVisible = true;
            View view = this.resumeButton;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("resumeButton");
                throw null;
            }
            view.setVisibility(0);
            view.setAlpha(1.0f);
        }
    }

    /**
     * Passes the activity and the selector's current index to E1_2.y; a null result means there is
     * nothing to resume.
     */
    public final MinesweeperState selectedState() {
        SwipeSelectorView swipeSelectorView = this.difficultySelector;
        if (swipeSelectorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
            throw null;
        }
        int selection = swipeSelectorView.getSelection();
        return E1_2.y(this.activity, selection);
    }

    /**
     * Forces the ad view visible and opaque first so the fade always starts from full alpha, then
     * fades it out while sliding it 15 dp down; ViewUpdater kind 0 sets it to GONE when the
     * animation ends.
     */
    public final void hideAdView() {
        View view = this.adView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        view.setVisibility(0);
        View view1 = this.adView;
        if (view1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        view1.setAlpha(1.0f);
        View view2 = this.adView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        view2.animate().alpha(0.0f).translationY(AndroidUtils.dpToPx(this.activity, 15.0f)).setInterpolator(new DecelerateInterpolator())
                .withEndAction(new ViewUpdater(this, 0)).start();
    }

    public final void startGame() {
        MinesweeperHostActivity activity = this.activity;
        // The preset index comes from the saved difficulty setting, not from the selector's
        // current position.
        GameParams params = BoardThemes.PRESETS[AdHelper.getSelectedDifficulty(activity)];
        v1_2.q(this, E1_2.i(activity, params.difficulty), true);
        // New game with no saved state; the same instance is either opened directly or handed to
        // the transition below.
        GameScreen game = new GameScreen(params, null, true, this.getNavigator(), this.theme);
        AdConfig adConfig = AdUnits.fromRemoteConfig(this.remoteConfig);
        // Any one of these skips the ad path: remove_ads purchased, ads not allowed, or no
        // interstitial available. The code then records that no ad was shown before the game and
        // opens the game screen straight away.
        if (this.purchases.isPurchased("remove_ads") || !this.canShowAds() || !AdHelper.isAdAvailable(activity, AdType.INTERSTITIAL, adConfig)) {
            AdHelper.setAdShownBeforeGame(activity, false);
            this.openScreen(game);
            return;
        }
        MenuActionHandler menuActionHandler = new MenuActionHandler(this, 6);
        MinesweeperHostActivity minesweeperHostActivity = this.hostActivity;
        minesweeperHostActivity.getClass();
        // A running transition or a closing activity drops the request silently, so a second tap
        // during the animation starts nothing.
        if (minesweeperHostActivity.isTransitioning || minesweeperHostActivity.isClosing) {
            return;
        }
        Screen currentScreen = minesweeperHostActivity.currentScreen;
        if (currentScreen == null) {
            return;
        }
        // The current screen is pushed on the stack and the transition flag is raised before the
        // animation, so the checks above reject further calls until the flag clears.
        minesweeperHostActivity.screenStack.add(currentScreen);
        minesweeperHostActivity.isTransitioning = true;
        // Any theme selector is stopped: pending message 0 is removed and the expand and fade
        // animators are cancelled, and an expanded panel is also collapsed and redrawn.
        ThemeSelector2 themeSelector = minesweeperHostActivity.themeSelector;
        if (themeSelector != null) {
            themeSelector.handler.removeMessages(0);
            AnimationHelper animationHelper = themeSelector.animations;
            ((ExpandAnimation) animationHelper.expandAnimator).cancelled = true;
            ((FadeAnimation) animationHelper.fadeAnimator).cancelled = true;
            if (themeSelector.layout.expanded) {
                themeSelector.setExpanded(false);
                animationHelper.reset();
                themeSelector.postInvalidate();
            }
        }
        // The game screen takes the leaving screen's theme; animateOut then runs with argument 2
        // and a GameEndAnimationListener holding the activity, the game screen and
        // MenuActionHandler kind 6.
        game.setTheme(currentScreen.getTheme());
        ScreenAnimations.animateOut(currentScreen, new GameEndAnimationListener(minesweeperHostActivity, game, menuActionHandler), 2);
    }

    @Override
    public final void resume() {
        // After onResumed, an ad never shown before (count 0 or less) is revealed by ViewParams
        // after 250 ms, since onEnter displays only ads with a positive count.
        this.onResumed();
        TextAd textAd = this.currentAd;
        if (textAd != null && textAd.getShownCount() <= 0) {
            TextAd textAd2 = this.currentAd;
            if (textAd2 == null) {
                return;
            }
            AndroidUtils.postDelayed(250L, new ViewParams(textAd2, this));
        }
    }

    @Override
    public final void onEnter() {
        // Resume button state is set without animation each time the screen is entered.
        updateResumeButton();
        Context context = this.activity;
        String string = context.getString(2131689602);
        MenuActionHandler menuActionHandler = new MenuActionHandler(this, 0);
        MenuActionHandler menuActionHandler2 = new MenuActionHandler(this, 1);
        Object adUnits = AdUnits.INSTANCE;
        RemoteConfig remoteConfig = this.remoteConfig;
        Intrinsics.checkNotNullParameter(remoteConfig, "<this>");
        // Each ad gets an id, text, handlers and a number read from remote config and cast to int;
        // the solitaire ad has no second handler.
        TextAd textAd = new TextAd("remove_ads", string, menuActionHandler, menuActionHandler2, (int) remoteConfig.getNumber("text_ad_remove_ads_count"), this.activity);
        String string2 = context.getString(2131689505);
        MenuActionHandler menuActionHandler3 = new MenuActionHandler(this, 2);
        MenuActionHandler menuActionHandler4 = new MenuActionHandler(this, 3);
        TextAd textAd2 = new TextAd("amoled_themes", string2, menuActionHandler3, menuActionHandler4, (int) remoteConfig.getNumber("text_ad_amoled_themes_count"), this.activity);
        String string3 = context.getString(2131689647);
        MenuActionHandler menuActionHandler5 = new MenuActionHandler(this, 4);
        TextAd textAd3 = new TextAd("solitaire", string3, menuActionHandler5, null, (int) remoteConfig.getNumber("text_ad_solitaire_count"), this.activity);
        Iterable iterable = CollectionUtils.listOf(new TextAd[]{textAd, textAd2, textAd3});
        Collection arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            TextAd ad = (TextAd) next;
            // Launch count is read from the "first_init" preferences with a default of 0, so an ad
            // whose minLaunchCount is positive is skipped on a fresh install.
            SharedPreferences sharedPreferences = ad.context.getSharedPreferences("first_init", 0);
            boolean eligible;
            // Ads need enough app launches and must not have been interacted with yet
            if (sharedPreferences.getInt("init_count", 0) < ad.minLaunchCount || ad.getPreferences()
                    .getBoolean(String.format("%s_text_ad_interacted", Arrays.copyOf(new Object[]{ad.id}, 1)), false)) {
                eligible = false;
            } else {
                BlockingAction condition = ad.condition;
                // An ad that passes the checks above and has no condition is eligible; otherwise
                // the condition's Boolean result decides.
                eligible = condition != null ? ((Boolean) condition.invoke()).booleanValue() : true;
            }
            if (eligible) {
                arrayList.add(next);
            }
        }
        // Pick the eligible ad with the highest shown count; the first one wins on ties
        Iterator iterator = arrayList.iterator();
        // Worked example: eligible ads with shown counts 0, 2 and 2 yield the second one, since
        // only a strictly greater count replaces the current best.
        Object best;
        if (!iterator.hasNext()) {
            best = null;
        } else {
            best = iterator.next();
            if (iterator.hasNext()) {
                int bestCount = ((TextAd) best).getShownCount();
                do {
                    Object next = iterator.next();
                    int count = ((TextAd) next).getShownCount();
                    if (bestCount < count) {
                        best = next;
                        bestCount = count;
                    }
                } while (iterator.hasNext());
            }
        }
        // When no ad qualifies, nothing below runs and the ad view is left as it was.
        TextAd textAd4 = (TextAd) best;
        if (textAd4 != null) {
            this.currentAd = textAd4;
            TextAdView textAdView = this.adView;
            if (textAdView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adView");
                throw null;
            }
            textAdView.setText(textAd4.text);
            TextAdView textAdView2 = this.adView;
            if (textAdView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adView");
                throw null;
            }
            // Close and click handlers are ViewParams kinds 1 and 2, bound to this screen and the
            // chosen ad.
            textAdView2.setOnCloseClicked(new ViewParams(this, textAd4, 1));
            TextAdView textAdView3 = this.adView;
            if (textAdView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adView");
                throw null;
            }
            textAdView3.setOnAdClicked(new ViewParams(this, textAd4, 2));
            // Only an ad shown before is counted and displayed here; for example, a stored count
            // of 3 is rewritten as 4 under "<id>_text_ad_shown_count". A count of 0 is handled by
            // resume instead.
            if (textAd4.getShownCount() > 0) {
                TextAd textAd5 = this.currentAd;
                if (textAd5 == null) {
                    return;
                }
                int shownCount = textAd5.getShownCount() + 1;
                SharedPreferences.Editor edit = textAd5.getPreferences().edit();
                edit.putInt(String.format("%s_text_ad_shown_count", Arrays.copyOf(new Object[]{textAd5.id}, 1)), shownCount);
                edit.apply();
                View textAdView4 = this.adView;
                if (textAdView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }
                // The view is reset to visible, opaque and unshifted, undoing the end state left
                // by hideAdView and ViewUpdater kind 0.
                textAdView4.setVisibility(0);
                textAdView4.setAlpha(1.0f);
                textAdView4.setTranslationY(0.0f);
            }
        }
    }

    @Override
    public final void onViewCreated() {
        // Stays false unless the interstitial check below passes.
        boolean showAd = false;
        View scrollView12 = null;
        // Only the scroll view lookup is wrapped: if findView throws, scrollView is left null and
        // setup continues.
        try {
            scrollView12 = this.findView(2131296585);
        } catch (Exception unused) {
        }
        this.scrollView = (StoppableScrollView) scrollView12;
        this.rootContainer = this.findView(2131296509);
        this.logoView = (MinesweeperLogoView) this.findView(2131296505);
        this.resumeButton = (ThemeableButton) this.findView(2131296510);
        this.mainStartGameButton = (ThemeableButton) this.findView(2131296511);
        this.difficultySelector = (SwipeSelectorView) this.findView(2131296406);
        this.settingsButton = (ThemeableButton) this.findView(2131296597);
        this.shopButton = (ThemeableButton) this.findView(2131296600);
        this.leaderboardButton = (ThemeableButton) this.findView(2131296481);
        this.infoButton = (ThemeableButton) this.findView(2131296465);
        this.adView = (TextAdView) this.findView(2131296325);
        InsetsOverlay insetsOverlay2 = this.insetsOverlay = (InsetsOverlay) this.findView(2131296471);
        MinesweeperLogoView minesweeperLogoView = this.logoView;
        if (minesweeperLogoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logoView");
            throw null;
        }
        ThemeableButton themeableButton = this.resumeButton;
        if (themeableButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resumeButton");
            throw null;
        }
        ThemeableButton themeableButton2 = this.mainStartGameButton;
        if (themeableButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainStartGameButton");
            throw null;
        }
        SwipeSelectorView swipeSelectorView = this.difficultySelector;
        if (swipeSelectorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
            throw null;
        }
        ThemeableButton themeableButton3 = this.settingsButton;
        if (themeableButton3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsButton");
            throw null;
        }
        ThemeableButton shopButton = this.shopButton;
        if (shopButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shopButton");
            throw null;
        }
        ThemeableButton themeableButton4 = this.leaderboardButton;
        if (themeableButton4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leaderboardButton");
            throw null;
        }
        ThemeableButton themeableButton5 = this.infoButton;
        if (themeableButton5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoButton");
            throw null;
        }
        TextAdView textAdView = this.adView;
        if (textAdView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        // All these views are handed to registerViews together, so each lookup above must have
        // succeeded first.
        this.registerViews(minesweeperLogoView, themeableButton, themeableButton2, swipeSelectorView, themeableButton3, shopButton,
                themeableButton4, themeableButton5, textAdView, insetsOverlay2);
        View accessLogoView = this.logoView;
        if (accessLogoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logoView");
            throw null;
        }
        // The logo gets both a click listener, MenuClickListener kind 0, and a long-click listener
        // that sets logoLongPressed.
        accessLogoView.setOnClickListener(new MenuClickListener(this, 0));
        View accessLogoView2 = this.logoView;
        if (accessLogoView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logoView");
            throw null;
        }
        accessLogoView2.setOnLongClickListener(new LogoLongClickListener(this));
        ThemeableButton resButton = this.resumeButton;
        if (resButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resumeButton");
            throw null;
        }
        resButton.setOnClickListener(new MenuClickListener(this, 2));
        // Resume visibility is set as soon as both the button and the selector have been found.
        updateResumeButton();
        ThemeableButton mainStartButton = this.mainStartGameButton;
        if (mainStartButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainStartGameButton");
            throw null;
        }
        mainStartButton.setOnClickListener(new MenuClickListener(this, 3));
        Context context = this.activity;
        int findDifficulteType = AdHelper.getSelectedDifficulty(context);
        String[] typesString = E1_2.m(context);
        SwipeSelectorView difficultSelector = this.difficultySelector;
        if (difficultSelector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
            throw null;
        }
        // Labels from E1_2.m are set first, and then the saved difficulty index is selected among
        // them.
        difficultSelector.setOnSelectionChanged(new LambdaAdapter(5, this));
        difficultSelector.setInteractionListener(new E_2(1, this));
        difficultSelector.setLabels(ArrayUtils.toList(typesString));
        difficultSelector.setSelection(findDifficulteType);
        ThemeableButton setingsButton = this.settingsButton;
        if (setingsButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsButton");
            throw null;
        }
        // Settings, shop, leaderboard and info use MenuClickListener kinds 4 to 7; resume and
        // start use kinds 2 and 3.
        setingsButton.setOnClickListener(new MenuClickListener(this, 4));
        ThemeableButton accessShopButton = this.shopButton;
        if (accessShopButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shopButton");
            throw null;
        }
        accessShopButton.setOnClickListener(new MenuClickListener(this, 5));
        ThemeableButton accessLeaderBoard = this.leaderboardButton;
        if (accessLeaderBoard == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leaderboardButton");
            throw null;
        }
        accessLeaderBoard.setOnClickListener(new MenuClickListener(this, 6));
        ThemeableButton infoLayout = this.infoButton;
        if (infoLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoButton");
            throw null;
        }
        infoLayout.setOnClickListener(new MenuClickListener(this, 7));
        // The preference file name and the timestamp key both come from string resources.
        long currentMillis = System.currentTimeMillis();
        String prefsName = context.getString(2131689659);
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
        String timestampKey = context.getString(2131689507);
        // Only within two minutes of the stored timestamp
        if (currentMillis <= sharedPreferences.getLong(timestampKey, 0L) + 120000L && !this.purchases.isPurchased("remove_ads")) {
            AdConfig adConfig = AdUnits.fromRemoteConfig(this.remoteConfig);
            showAd = AdHelper.isAdAvailable(context, AdType.INTERSTITIAL, adConfig);
        }
        if (showAd) {
            // The interstitial is requested only after every view above has been wired.
            Screen.showInterstitial(this);
        }
    }
}
