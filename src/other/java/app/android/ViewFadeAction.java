/*
 * Fades the activity back in after a FullScreenAdCallback event and then hands control on. Kind 0
 * builds a kind-1 instance with the same next and runs it as the end action of a 300 ms alpha
 * animation. As a result, the touch block set by FullScreenAdCallback lifts only once the fade
 * ends, and next runs after that.
 */
package app.android;

import android.view.View;

import app.callback.RunnableAdapter;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

// Kind 0 fades the root view in; any other kind re-enables touch and runs the next action.
public final class ViewFadeAction implements h5.a_2 {
    public final int kind;
    public final MinesweeperHostActivity activity;
    public final h5.a_2 next;

    public ViewFadeAction(MinesweeperHostActivity activity, h5.a_2 next, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.next = next;
    }

    @Override
    public final Object b() {
        S4.n_2 unit = S4.n_2.a;
        h5.a_2 next = this.next;
        MinesweeperHostActivity minesweeperHostActivity = this.activity;
        switch (kind) {
            case 0: {
                int i = MinesweeperHostActivity.STATIC_INIT;
                minesweeperHostActivity.prepareFadeIn();
                ViewFadeAction viewFadeAction = new ViewFadeAction(minesweeperHostActivity, next, 1);
                View view = minesweeperHostActivity.rootView;
                // rootView must already be assigned; when it is null, the fade never starts.
                if (view == null) {
                    i5.h_2.g("rootView");
                    throw null;
                }
                // The kind-1 step reaches the animator through RunnableAdapter kind 4.
                view.animate().setDuration(300L).alpha(1.0f).setStartDelay(0L).withEndAction(new RunnableAdapter(4, viewFadeAction)).start();
                return unit;
            }
            default: {
                minesweeperHostActivity.touchBlocked = false;
                // Flag 16 is FLAG_NOT_TOUCHABLE; it is cleared before next runs, so next starts
                // with touch enabled.
                minesweeperHostActivity.getWindow().clearFlags(16);
                next.b();
                return unit;
            }
        }
    }
}
