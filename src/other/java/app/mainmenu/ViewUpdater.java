/*
 * Runnable end actions and refreshers for the main menu's ad and resume button, chosen by kind.
 * Kind 0 sets the ad view GONE after hideAdView's fade. Kind 1 brings the resume button in line
 * with selectedState, animating only when resumeVisible changes. Any other kind sets the resume
 * button INVISIBLE and serves as kind 1's fade-out end action.
 */
package app.mainmenu;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import runtime.Intrinsics;

public final class ViewUpdater implements Runnable {
    public final int kind;
    public final MainMenuScreen screen;

    public ViewUpdater(MainMenuScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                View adView = this.screen.adView;
                if (adView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }
                adView.setVisibility(8);
                return;
            }
            case 1: {
                MainMenuScreen mainMenuScreen = this.screen;
                if (mainMenuScreen.selectedState() != null) {
                    // resumeVisible is flipped before animating, so a repeat call while the
                    // fade-in runs only keeps the button visible.
                    if (!mainMenuScreen.resumeVisible) {
                        mainMenuScreen.resumeVisible = true;
                        View resumeButton = mainMenuScreen.resumeButton;
                        if (resumeButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("resumeButton");
                            throw null;
                        }
                        resumeButton.clearAnimation();
                        // Fade-in starts a third of the button's height above its place; for
                        // example, a 120 px button starts at -40 px and alpha 0, then decelerates
                        // to 0 px and full alpha.
                        resumeButton.setTranslationY(-resumeButton.getHeight() / 3.0f);
                        resumeButton.setAlpha(0.0f);
                        resumeButton.setVisibility(0);
                        resumeButton.animate().setInterpolator(new DecelerateInterpolator()).alpha(1.0f).translationY(0.0f).start();
                        return;
                    }
                    View resumeButton = mainMenuScreen.resumeButton;
                    if (resumeButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resumeButton");
                        throw null;
                    }
                    resumeButton.setVisibility(0);
                } else if (mainMenuScreen.resumeVisible) {
                    mainMenuScreen.resumeVisible = false;
                    View resumeButton = mainMenuScreen.resumeButton;
                    if (resumeButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resumeButton");
                        throw null;
                    }
                    resumeButton.clearAnimation();
                    // Position and alpha are reset so the linear fade-out always starts from an
                    // opaque, unshifted button; kind 2 hides it when the fade ends.
                    resumeButton.setTranslationY(0.0f);
                    resumeButton.setAlpha(1.0f);
                    resumeButton.animate().setInterpolator(new LinearInterpolator()).alpha(0.0f).withEndAction(new ViewUpdater(mainMenuScreen, 2)).start();
                } else {
                    // No saved state and already hidden: the button is simply kept INVISIBLE
                    // without animation.
                    View resumeButton = mainMenuScreen.resumeButton;
                    if (resumeButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resumeButton");
                        throw null;
                    }
                    resumeButton.setVisibility(4);
                }
                return;
            }
            default: {
                // INVISIBLE rather than GONE, matching updateResumeButton.
                View resumeButton = this.screen.resumeButton;
                if (resumeButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resumeButton");
                    throw null;
                }
                resumeButton.setVisibility(4);
                return;
            }
        }
    }
}
