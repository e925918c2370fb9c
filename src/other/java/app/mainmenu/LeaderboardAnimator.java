/*
 * Fades out the leaderboard and then reloads times for a difficulty, in two chained steps. Kind 0
 * fades the container to zero alpha and, when the fade ends, runs a copy of itself with kind 1.
 * Kind 1 hides the container and starts TimesLoader on an AnimationThread. value and animate pass
 * through unchanged to TimesLoader.
 */
package app.mainmenu;

import android.view.View;

import app.animation.AnimationThread;

import kotlin.jvm.internal.Intrinsics;

public final class LeaderboardAnimator implements Runnable {
    public final int kind;
    public final DifficultyFragment list;
    public final int value;
    public final boolean animate;

    public LeaderboardAnimator(DifficultyFragment difficultyFragment, int value, boolean animate, int kind) {
        this.kind = kind;
        this.list = difficultyFragment;
        this.value = value;
        this.animate = animate;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final DifficultyFragment difficultyFragment = this.list;
                View leaderboardContainer = difficultyFragment.leaderboardContainer;
                if (leaderboardContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("leaderboardContainer");
                    leaderboardContainer = null;
                }
                // The end action carries the same difficulty and animate flag, so the second step
                // loads what the first step was started for.
                leaderboardContainer.animate().alpha(0.0f).withEndAction(new LeaderboardAnimator(difficultyFragment, this.value, this.animate, 1)).start();
                return;
            }
            default: {
                DifficultyFragment difficultyFragment2 = this.list;
                View leaderboardContainer2 = difficultyFragment2.leaderboardContainer;
                if (leaderboardContainer2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("leaderboardContainer");
                    leaderboardContainer2 = null;
                }
                // 4 is View.INVISIBLE: the container keeps its space in the layout while the new
                // times load.
                leaderboardContainer2.setVisibility(4);
                TimesLoader timesLoader = new TimesLoader(difficultyFragment2, this.value, this.animate);
                new AnimationThread(0, timesLoader).start();
                return;
            }
        }
    }
}
