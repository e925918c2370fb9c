/*
 * Extends the nested-scroll callback with an onNestedScroll overload that also receives an array
 * for reporting consumed distance.
 */
package app.scroll;

import androidx.core.widget.NestedScrollView;

public interface ConsumedScrollCallback extends NestedScrollCallback {
    void onNestedScroll(NestedScrollView target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                             int dyUnconsumed, int type, int[] consumed);
}
