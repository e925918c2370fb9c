/*
 * Chooses a scroll feedback listener once per view: the platform-backed implementation on API 35
 * and above, and a fallback below that.
 */
package app.scroll;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

import feedback.ScrollFeedbackFallback;

public final class ScrollFeedbackHolder {
    public final ScrollFeedbackListener feedback;

    public ScrollFeedbackHolder(NestedScrollView view) {
        // ScrollFeedbackProvider does not exist below API 35, so ScrollFeedbackImpl must not be
        // built there.
        if (Build.VERSION.SDK_INT >= 35) {
            this.feedback = new ScrollFeedbackImpl(view);
        } else {
            this.feedback = new ScrollFeedbackFallback();
        }
    }
}
