/*
 * Implements the scroll feedback listener by forwarding scroll-limit and scroll-progress events
 * unchanged to a platform ScrollFeedbackProvider created for the given NestedScrollView.
 */
package app.scroll;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackImpl implements ScrollFeedbackListener {
    public final ScrollFeedbackProvider feedbackProvider;

    public ScrollFeedbackImpl(NestedScrollView view) {
        // The provider is created once per view and reused for every later event.
        this.feedbackProvider = ScrollFeedbackProvider.createProvider(view);
    }

    @Override
    public final void onScrollLimit(int axes, int source, int direction, boolean isReversed) {
        feedbackProvider.onScrollLimit(axes, source, direction, isReversed);
    }

    @Override
    public final void onScrollProgress(int axes, int source, int direction, int amount) {
        feedbackProvider.onScrollProgress(axes, source, direction, amount);
    }
}
