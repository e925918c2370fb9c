/*
 * Animation listener that a GameLauncher wraps around its own animations: mode 0 is used by
 * animateOut$default for hiding and mode 1 by showAnimated$default for showing. Each callback
 * updates the screen's animatingOut and visibleAfterAnim flags, calls the matching screen hook and
 * forwards the event to an optional outer listener.
 */
package ui.skeleton;

import android.view.animation.Animation;

public final class AnimationCallbacks implements Animation.AnimationListener {
    public final Animation.AnimationListener listener;
    public final int mode;
    public final GameLauncher screen;

    public AnimationCallbacks(GameLauncher gameLauncher, Animation.AnimationListener animationListener, int i) {
        this.mode = i;
        this.screen = gameLauncher;
        this.listener = animationListener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        int i = this.mode;
        GameLauncher gameLauncher = this.screen;
        // On end the outer listener runs before the screen hook; for a hide the order is flags
        // cleared, then the listener, then onHideFinished.
        switch (i) {
            case 0:
                gameLauncher.animatingOut = false;
                gameLauncher.visibleAfterAnim = false;
                Animation.AnimationListener animationListener = this.listener;
                if (animationListener != null) {
                    animationListener.onAnimationEnd(animation);
                }
                gameLauncher.onHideFinished();
                return;
            default:
                // Only the end of a show sets animatingOut to true; both start branches reset it
                // to false.
                gameLauncher.animatingOut = true;
                Animation.AnimationListener animationListener2 = this.listener;
                if (animationListener2 != null) {
                    animationListener2.onAnimationEnd(animation);
                }
                gameLauncher.onShowFinished();
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Repeats touch no screen state; both modes only forward to the outer listener when one is
        // given.
        switch (this.mode) {
            case 0:
                Animation.AnimationListener animationListener = this.listener;
                if (animationListener != null) {
                    animationListener.onAnimationRepeat(animation);
                    return;
                }
                return;
            default:
                Animation.AnimationListener animationListener2 = this.listener;
                if (animationListener2 != null) {
                    animationListener2.onAnimationRepeat(animation);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        int i = this.mode;
        GameLauncher gameLauncher = this.screen;
        // On start the screen hook runs before the outer listener, the reverse of the end order;
        // hiding also marks visibleAfterAnim true until its end clears it.
        switch (i) {
            case 0:
                gameLauncher.animatingOut = false;
                gameLauncher.visibleAfterAnim = true;
                gameLauncher.onHideStarted();
                Animation.AnimationListener animationListener = this.listener;
                if (animationListener != null) {
                    animationListener.onAnimationStart(animation);
                    return;
                }
                return;
            default:
                gameLauncher.animatingOut = false;
                gameLauncher.onShowStarted();
                Animation.AnimationListener animationListener2 = this.listener;
                if (animationListener2 != null) {
                    animationListener2.onAnimationStart(animation);
                    return;
                }
                return;
        }
    }
}
