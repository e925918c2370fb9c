/*
 * Contract for reporting when scrolling hits a limit and how far it progressed.
 */
package app.scroll;

public interface ScrollFeedbackListener {
    void onScrollLimit(int axes, int source, int direction, boolean isReversed);

    void onScrollProgress(int axes, int source, int direction, int amount);
}
