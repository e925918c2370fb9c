/*
 * Reacts only to the end of a transition by fading the holder's view in from transparent over one
 * second. When that fade finishes, a DispatchRunnable built with code 17 receives the view and the
 * stored GameFlowAction. The other transition callbacks do nothing.
 */
package app.game;

import app.android.GameFlowAction;
import app.dispatch.DispatchRunnable;
import app.ui.AnimationHelper;

import android.transition.Transition;
import android.view.View;

public final class FadeInTransitionListener implements Transition.TransitionListener {
    public final AnimationHelper holder;
    public final GameFlowAction endAction;

    public FadeInTransitionListener(AnimationHelper holder, GameFlowAction action) {
        this.holder = holder;
        this.endAction = action;
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // The holder's view field is cast to View, so it must hold an Android View.
        View v = (View) this.holder.view;
        // Alpha is forced to 0 before the view is made visible, so it cannot flash at full opacity
        // before the fade starts.
        v.setAlpha(0.0F);
        v.setVisibility(View.VISIBLE);
        v.animate().setDuration(1000).alpha(1.0F).withEndAction(new DispatchRunnable(17, v, this.endAction)).start()
        ;
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }
}
