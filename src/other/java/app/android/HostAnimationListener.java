/*
 * Clears the host activity's animationRunning flag when an animation ends; start and repeat do
 * nothing.
 */
package app.android;

import android.view.animation.Animation;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

public final class HostAnimationListener implements Animation.AnimationListener {
    public final MinesweeperHostActivity activity;

    public HostAnimationListener(MinesweeperHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A repeating animation leaves the flag set until its final end callback.
        this.activity.animationRunning = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
