/*
 * Callback contract following the nested-scrolling parent protocol of a NestedScrollView: deciding
 * whether to start a nested scroll, accepting it, receiving pre-scroll and scroll distances, and
 * stopping.
 */
package app.scroll;

import android.view.View;

import androidx.core.widget.NestedScrollView;

public interface NestedScrollCallback {
    void onNestedScrollAccepted(View child, View target, int axes, int type);

    void onStopNestedScroll(View target, int type);

    void onNestedPreScroll(int dx, int dy, int[] consumed, int type);

    void onNestedScroll(NestedScrollView target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                             int dyUnconsumed, int type);

    boolean onStartNestedScroll(View child, View target, int axes, int type);
}
