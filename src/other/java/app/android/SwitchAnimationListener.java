/*
 * Relays animation callbacks according to a mode fixed at construction, and the types of primary
 * and secondary depend on that mode. In mode 0 they are a screen and the host activity, in modes 1
 * and 2 a screen and AnimationCallbacks, and in any other mode a View and an optional click
 * listener. Every callback first checks the animation argument with requireParam. Modes 1 and 2
 * forward start, repeat and end to the AnimationCallbacks and change the screen's content
 * visibility around those calls.
 */
package app.android;

import android.view.View;
import android.view.animation.Animation;

import app.runtime.Checks;
import app.screen.BaseScreen;
import app.ui.AnimationCallbacks;
import app.ui.GameLauncher;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

// mode 0 finishes a screen switch, 1 shows a screen, 2 hides a screen, any other mode reports the start as a click
public final class SwitchAnimationListener implements Animation.AnimationListener {
    public final Object primary;
    public final Object secondary;
    public final int mode;

    public SwitchAnimationListener(int mode, Object secondary, Object primary) {
        this.mode = mode;
        this.secondary = secondary;
        this.primary = primary;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0:
                Checks.requireParam(animation, "animation");
                BaseScreen gamescreen = (BaseScreen) this.primary;
                MinesweeperHostActivity minesweeperhostactivity = (MinesweeperHostActivity) this.secondary;
                // Mode 0 makes the screen current and clears screenTransitionRunning before
                // launching it, as GameEndAnimationListener does, but without a follow-up action.
                minesweeperhostactivity.currentScreen = gamescreen;
                minesweeperhostactivity.screenTransitionRunning = false;
                GameLauncher.launch(gamescreen, null);
                return;
            case 1:
                Checks.requireParam(animation, "animation");
                BaseScreen screen = (BaseScreen) this.primary;
                // Visibility 0 is View.VISIBLE, and alpha is reset to 1, so the screen is fully
                // shown before the end handler runs.
                screen.contentView.setVisibility(0);
                screen.contentView.setAlpha(1.0f);
                ((AnimationCallbacks) this.secondary).onAnimationEnd(animation);
                return;
            case 2:
                Checks.requireParam(animation, "animation");
                ((AnimationCallbacks) this.secondary).onAnimationEnd(animation);
                ((BaseScreen) this.primary).contentView.setVisibility(8);
                return;
            default:
                Checks.requireParam(animation, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Only modes 1 and 2 forward repeats; mode 0 and the other modes only check the argument.
        int i3 = this.mode;
        Object obj = this.secondary;
        switch (i3) {
            case 0:
                Checks.requireParam(animation, "animation");
                return;
            case 1:
                Checks.requireParam(animation, "animation");
                ((AnimationCallbacks) obj).onAnimationRepeat(animation);
                return;
            case 2:
                Checks.requireParam(animation, "animation");
                ((AnimationCallbacks) obj).onAnimationRepeat(animation);
                return;
            default:
                Checks.requireParam(animation, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
                Checks.requireParam(animation, "animation");
                return;
            case 1:
                BaseScreen gamescreen = (BaseScreen) this.primary;
                Checks.requireParam(animation, "animation");
                ((AnimationCallbacks) this.secondary).onAnimationStart(animation);
                // Visibility 4 is View.INVISIBLE, so the screen keeps its space but stays hidden
                // until mode 1's end callback shows it.
                gamescreen.contentView.setVisibility(4);
                return;
            case 2:
                Checks.requireParam(animation, "animation");
                ((AnimationCallbacks) this.secondary).onAnimationStart(animation);
                return;
            default:
                Checks.requireParam(animation, "animation");
                View.OnClickListener onClickListener = (View.OnClickListener) this.secondary;
                // A null click listener makes the start a no-op; otherwise primary is passed as
                // the clicked View.
                if (onClickListener != null) {
                    onClickListener.onClick((View) this.primary);
                    return;
                }
                return;
        }
    }
}
