/*
 * Background task whose single entry point b() does one of two jobs, chosen by mode. In mode 0 it
 * replays a GameController's move history on its MinesweeperView: it waits, optionally fades lines
 * in, then sends message 1 to the controller's handler once per move with a pause between sends,
 * stopping as soon as the controller is no longer active. Any other mode refreshes a
 * DifficultyFragment's times list, switches between the list and the empty-list text, and fades
 * the leaderboard container in. Both paths block or touch views on the calling thread, and any
 * exception, checked ones included, leaves b() unchanged through sneakyThrow.
 */
package app.game;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.animation.LineAnimation;
import app.mainmenu.DifficultyFragment;

import com.google.android.gms.internal.measurement.v1_2;

import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView;

import java.util.List;

public final class AnimationTask implements h5.a_2 {

    /**
     * 0 selects the replay; every other value selects the leaderboard refresh.
     */
    public final int mode;

    /**
     * A GameController in mode 0 and a DifficultyFragment otherwise; any other type fails the cast
     * with ClassCastException.
     */
    public final Object target;
    /**
     * In mode 0, true makes the lines animate in at the first replayed move; otherwise, false
     * scrolls the list back to the top after the refresh.
     */
    public final boolean flag;

    public AnimationTask(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final Object b() {
        try {
            int delay;
            switch (this.mode) {
                case 0:
                    GameController gameController = (GameController) this.target;
                    // The move count is read once here, so moves added later are not replayed by
                    // this run.
                    int size = gameController.moveHistory.size();
                    // The pause per move aims at about five seconds in total: 100 moves give
                    // 5000/100+1 = 51 ms, and 10 moves give 501 ms, which the clamp below cuts to
                    // 300.
                    if (size > 0) {
                        delay = (5000 / size) + 1;
                    } else {
                        delay = 5001;
                    }
                    // keep the delay between moves within 15..300 ms
                    if (delay < 15) {
                        delay = 15;
                    } else if (delay > 300) {
                        delay = 300;
                    }
                    MinesweeperView minesweeperView = gameController.view;
                    // Initial wait before the replay, derived from the view's durations scaling of
                    // 1400 ms together with the bounds 1400 and 2100; an interrupt here ends the
                    // task through the rethrow below.
                    Thread.sleep(v1_2.g(minesweeperView.getDurations().scale(1400L), 1400L, 2100L));
                    // active is checked again after each sleep, so a controller deactivated during
                    // a wait skips the rest of the replay.
                    if (gameController.active) {
                        boolean animateLines = this.flag;
                        // With line animation requested, lines are switched off first so the loop
                        // can switch them back on together with the animation.
                        minesweeperView.setAreLinesAllowed(!animateLines);
                        Thread.sleep(200L);
                        if (gameController.active) {
                            // Resets the view to the game's initial state, using the number of
                            // moves stored in the view's params.
                            minesweeperView.prepareReplay(minesweeperView.getParams().getInitialState(), minesweeperView.getParams().moves.size());
                            // Runs at most size steps and ends early once the controller becomes
                            // inactive.
                            for (int i = 0; i < size && gameController.active; i++) {
                                // Lines are disallowed only before the first step, so this block
                                // starts the line animation once and the later
                                // setAreLinesAllowed(true) keeps it from running again.
                                if (animateLines && !minesweeperView.getAreLinesAllowed()) {
                                    LineAnimation lineAnimation = (LineAnimation) minesweeperView.animations.lines;
                                    // Setting startTime to the current uptime and marking the
                                    // animation running restarts it from its beginning.
                                    lineAnimation.startTime = SystemClock.uptimeMillis();
                                    lineAnimation.running = true;
                                    minesweeperView.setAreLinesAllowed(true);
                                }
                                Handler handler = gameController.handler;
                                if (handler != null) {
                                    // Each message stands for one replayed move; the sleep after
                                    // it sets the replay speed computed above.
                                    handler.sendEmptyMessage(1);
                                    Thread.sleep(delay);
                                } else {
                                    i5.h_2.g("handler");
                                    throw null;
                                }
                            }
                        }
                    }
                    return S4.n_2.a;
                default:
                    DifficultyFragment difficultyFragment = (DifficultyFragment) this.target;
                    ArrayAdapter arrayAdapter = difficultyFragment.listAdapter;
                    if (arrayAdapter != null) {
                        List list = difficultyFragment.times;
                        if (list != null) {
                            // Replaces the adapter's contents with the current times list and
                            // tells the list to redraw.
                            arrayAdapter.clear();
                            arrayAdapter.addAll(list);
                            arrayAdapter.notifyDataSetChanged();
                            if (!this.flag) {
                                ListView listView = difficultyFragment.listView;
                                if (listView != null) {
                                    // A zero-distance smooth scroll halts any scroll in progress
                                    // before the selection jumps back to the top of the list.
                                    listView.smoothScrollBy(0, 0);
                                    listView.setSelectionAfterHeaderView();
                                } else {
                                    i5.h_2.g("listView");
                                    throw null;
                                }
                            }
                            BaseAdapter baseAdapter = difficultyFragment.listAdapter;
                            if (baseAdapter == null) {
                                i5.h_2.g("adapter");
                                throw null;
                            }
                            // An empty adapter hides the list (GONE, 8) and shows the no-times
                            // text (VISIBLE, 0); otherwise the visibilities are swapped.
                            if (baseAdapter.isEmpty()) {
                                ListView listView2 = difficultyFragment.listView;
                                if (listView2 != null) {
                                    listView2.setVisibility(8);
                                    View view = difficultyFragment.noTimesText;
                                    if (view != null) {
                                        view.setVisibility(0);
                                    } else {
                                        i5.h_2.g("noTimesText");
                                        throw null;
                                    }
                                } else {
                                    i5.h_2.g("listView");
                                    throw null;
                                }
                            } else {
                                ListView listView3 = difficultyFragment.listView;
                                if (listView3 != null) {
                                    listView3.setVisibility(0);
                                    View view2 = difficultyFragment.noTimesText;
                                    if (view2 != null) {
                                        view2.setVisibility(8);
                                    } else {
                                        i5.h_2.g("noTimesText");
                                        throw null;
                                    }
                                } else {
                                    i5.h_2.g("listView");
                                    throw null;
                                }
                            }
                            // The container is made visible at alpha 0 and then animated to full
                            // opacity; clearing the listener keeps a listener from an earlier
                            // animation on this view from firing again.
                            View view3 = difficultyFragment.leaderboardContainer;
                            if (view3 != null) {
                                view3.setVisibility(0);
                                View view4 = difficultyFragment.leaderboardContainer;
                                if (view4 != null) {
                                    view4.setAlpha(0.0f);
                                    View view5 = difficultyFragment.leaderboardContainer;
                                    if (view5 != null) {
                                        view5.animate().alpha(1.0f).setListener(null).start();
                                    } else {
                                        i5.h_2.g("leaderboardContainer");
                                        throw null;
                                    }
                                } else {
                                    i5.h_2.g("leaderboardContainer");
                                    throw null;
                                }
                            } else {
                                i5.h_2.g("leaderboardContainer");
                                throw null;
                            }
                        } else {
                            i5.h_2.g("times");
                            throw null;
                        }
                    } else {
                        i5.h_2.g("adapter");
                        throw null;
                    }
            }
            return S4.n_2.a;
        } catch (Throwable thrown) {
            // Every throwable, InterruptedException from the sleeps included, leaves b() unchanged
            // instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (such as InterruptedException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at run time, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
