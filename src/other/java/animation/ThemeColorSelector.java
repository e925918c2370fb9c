/*
 * One callable whose action depends on kind. Some kinds read one color from a Theme. Some start or
 * settle fades on views. Some read rows from the minefield or minesweeper_time tables through a
 * connection. The argument is cast to the type the chosen kind expects, so a mismatched argument
 * fails with a ClassCastException. Any throwable raised inside is rethrown unchanged through
 * sneakyThrow, which lets checked exceptions leave i without a throws clause.
 */
package animation;

import O2.u0_2;

import S4.n_2;

import Z3.ViewResetRunnable;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.internal.ads.rk;

import ee.britebex.android.minesweeper.data.minefield.MinefieldTableObject;
import ee.britebex.android.minesweeper.data.times.MinesweeperTime;
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView;
import ee.britebex.android.view.burgerbackbutton.BurgerBackButton;
import ee.britebex.android.view.timecounter.TimeCounter;

import h5.l_2;

import i5.h_2;

import java.util.ArrayList;

import k4.BoardState;

import o4.Theme;

public final class ThemeColorSelector implements l_2 {
    // Selects which action invoking this object performs
    public final int kind;

    /**
     * kind is final, so an instance performs the same action on every call.
     */
    public ThemeColorSelector(int kind) {
        this.kind = kind;
    }

    /**
     * The result depends on kind. Color kinds return a Number that callers unwrap with intValue.
     * Table kinds return a list or a count. View kinds return n_2.a.
     */
    @Override
    public final Object i(Object obj) {
        try {
            switch (this.kind) {
                // Kinds 0, 1 and 2 all give highlightColor. FadeOutThemeColor uses kind 0, and
                // ThemeColorTransition uses kinds 1 and 2.
                case 0: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.highlightColor;
                }
                case 1: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.highlightColor;
                }
                case 2: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.highlightColor;
                }
                case 3: {
                    BurgerBackButton burgerBackButton = (BurgerBackButton) obj;
                    h_2.e(burgerBackButton, "view");
                    // Any view Animation is cleared, and the button is made visible at alpha 0. It
                    // then fades to 1 while translationY moves to 0 on a decelerating curve.
                    burgerBackButton.clearAnimation();
                    burgerBackButton.setAlpha(0.0f);
                    burgerBackButton.setVisibility(0);
                    burgerBackButton.animate().setInterpolator(new DecelerateInterpolator()).alpha(1.0f).translationY(0.0f).start();
                    return n_2.a;
                }
                case 4: {
                    BurgerBackButton burgerBackButton = (BurgerBackButton) obj;
                    h_2.e(burgerBackButton, "view");
                    burgerBackButton.clearAnimation();
                    // This is the reverse of kind 3. The button first gets translationY 0 and
                    // alpha 1, then fades linearly to 0. B.ViewActionRunnable with argument 2 runs
                    // when the fade ends.
                    burgerBackButton.setTranslationY(0.0f);
                    burgerBackButton.setAlpha(1.0f);
                    burgerBackButton.animate().setInterpolator(new LinearInterpolator()).alpha(0.0f).withEndAction(new B.ViewActionRunnable(2, burgerBackButton)).start();
                    return n_2.a;
                }
                // Kinds 5, 6, 10 and 11 select primaryColor. Kinds 7 and 12 select accentColor, 8
                // and 13 foregroundColor, and 9 and 14 backgroundColor.
                case 5: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.primaryColor;
                }
                case 6: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.primaryColor;
                }
                case 7: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.accentColor;
                }
                case 8: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.foregroundColor;
                }
                case 9: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.backgroundColor;
                }
                case 10: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.primaryColor;
                }
                case 11: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.primaryColor;
                }
                case 12: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.accentColor;
                }
                case 13: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.foregroundColor;
                }
                case 14: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.backgroundColor;
                }
                case 15: {
                    y0.a_2 connection = (y0.a_2) obj;
                    h_2.e(connection, "_connection");
                    y0.c_2 statement = connection.K("SELECT * FROM minefield");
                    try {
                        // Column indices are looked up by name once, before the loop, so each row
                        // is read by index whatever the column order of SELECT * is.
                        int idColumn = u0_2.u(statement, "id");
                        int widthColumn = u0_2.u(statement, "width");
                        int heightColumn = u0_2.u(statement, "height");
                        int minesColumn = u0_2.u(statement, "mines");
                        int minefieldStringColumn = u0_2.u(statement, "minefield_string");
                        int safeAreaColumn = u0_2.u(statement, "safe_area");
                        ArrayList rows = new ArrayList();
                        while (statement.G()) {
                            // The id is null when statement.C(idColumn) is true; otherwise it is a
                            // boxed Long. Width, height and mines are cast from long to int, so a
                            // stored value outside int range would wrap.
                            rows.add(new MinefieldTableObject(statement.C(idColumn) ? null : Long.valueOf(statement.v(idColumn)), (int) statement.v(widthColumn), (int) statement.v(heightColumn), (int) statement.v(minesColumn), statement.g(minefieldStringColumn), statement.g(safeAreaColumn)));
                        }
                        return rows;
                    } finally {
                        // Closing in finally releases the statement whether the loop completes or
                        // a row conversion throws.
                        statement.close();
                    }
                }
                case 16: {
                    y0.a_2 connection = (y0.a_2) obj;
                    h_2.e(connection, "_connection");
                    y0.c_2 statement = connection.K("SELECT COUNT(*) FROM minefield");
                    try {
                        // When statement.G() returns false the count is 0. Otherwise column 0 is
                        // cast to int, so a count above Integer.MAX_VALUE would wrap.
                        return statement.G() ? (int) statement.v(0) : 0;
                    } finally {
                        statement.close();
                    }
                }
                case 17: {
                    y0.a_2 connection = (y0.a_2) obj;
                    h_2.e(connection, "_connection");
                    y0.c_2 statement = connection.K("SELECT * FROM minesweeper_time");
                    try {
                        int idColumn = u0_2.u(statement, "id");
                        int difficultyColumn = u0_2.u(statement, "difficulty");
                        int endTimeColumn = u0_2.u(statement, "end_time");
                        int durationColumn = u0_2.u(statement, "duration_ms");
                        ArrayList rows = new ArrayList();
                        while (statement.G()) {
                            // This follows kind 15. The id is null when statement.C(idColumn) is
                            // true; otherwise it is cast to a boxed Integer. Difficulty is
                            // narrowed to int, while end_time and duration_ms stay long.
                            rows.add(new MinesweeperTime(statement.C(idColumn) ? null : Integer.valueOf((int) statement.v(idColumn)), (int) statement.v(difficultyColumn), statement.v(endTimeColumn), statement.v(durationColumn)));
                        }
                        return rows;
                    } finally {
                        statement.close();
                    }
                }
                case 18: {
                    TimeCounter timeCounter = (TimeCounter) obj;
                    h_2.e(timeCounter, "view");
                    // Alpha is set to 0 before the view becomes visible, so it does not show at
                    // its old alpha before the 800 ms fade-in.
                    timeCounter.setAlpha(0.0f);
                    timeCounter.setVisibility(0);
                    timeCounter.animate().alpha(1.0f).setDuration(800L).start();
                    return n_2.a;
                }
                case 19: {
                    View view = (View) obj;
                    h_2.e(view, "view");
                    // The fade runs from whatever alpha the view has now, since alpha is not
                    // reset. ViewResetRunnable with argument 2 runs at the end.
                    view.animate().alpha(0.0f).setDuration(800L).withEndAction(new ViewResetRunnable(view, 2)).start();
                    return n_2.a;
                }
                case 20: {
                    MinesweeperView minesweeperView = (MinesweeperView) obj;
                    h_2.e(minesweeperView, "view");
                    minesweeperView.setVisibility(0);
                    minesweeperView.setAlpha(1.0f);
                    // With skipAnimations set, the view is only shown at full alpha. Otherwise the
                    // board animation restarts only when the board state is not running at this
                    // uptime, so a running animation keeps its timing.
                    if (!minesweeperView.getParams().skipAnimations) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        rk stateHolder = minesweeperView.boardStateHolder;
                        BoardState boardState = (BoardState) stateHolder.m;
                        if (!boardState.isRunning(uptimeMillis)) {
                            BoardState currentState = (BoardState) stateHolder.m;
                            // startTime takes a second uptime reading, which can be slightly later
                            // than the one tested above. Then finished is cleared, params are
                            // refreshed and a redraw is posted.
                            currentState.startTime = SystemClock.uptimeMillis();
                            currentState.finished = false;
                            minesweeperView.getParams().refresh();
                            minesweeperView.postInvalidate();
                            minesweeperView.setAreLinesAllowed(!minesweeperView.getShouldLinesBeVisibleBasedOnZoomLevel());
                        }
                    }
                    return n_2.a;
                }
                case 21: {
                    MinesweeperView minesweeperView = (MinesweeperView) obj;
                    h_2.e(minesweeperView, "view");
                    minesweeperView.setVisibility(0);
                    minesweeperView.setAlpha(0.0f);
                    minesweeperView.setContentVisible(true);
                    minesweeperView.animate().alpha(1.0f).setDuration(600L).start();
                    return n_2.a;
                }
                case 22: {
                    View view = (View) obj;
                    h_2.e(view, "view");
                    view.setAlpha(0.0f);
                    view.setVisibility(0);
                    // The 200 ms start delay keeps the view visible but transparent before the 800
                    // ms fade-in starts.
                    view.animate().alpha(1.0f).setDuration(800L).setStartDelay(200L).start();
                    return n_2.a;
                }
                case 23: {
                    View view = (View) obj;
                    h_2.e(view, "view");
                    // Unlike kind 19, alpha is forced to 1 first, so the fade always covers the
                    // full range. ViewResetRunnable with argument 1 runs at the end.
                    view.setAlpha(1.0f);
                    view.setVisibility(0);
                    view.animate().alpha(0.0f).setDuration(800L).withEndAction(new ViewResetRunnable(view, 1)).start();
                    return n_2.a;
                }
                case 24: {
                    TimeCounter timeCounter = (TimeCounter) obj;
                    h_2.e(timeCounter, "it");
                    // Kinds 24 to 27 show their view at once at full alpha, with no animation.
                    // Kind 25 also sets the board content visible, and kinds 26 and 27 act the
                    // same.
                    timeCounter.setVisibility(0);
                    timeCounter.setAlpha(1.0f);
                    return n_2.a;
                }
                case 25: {
                    MinesweeperView minesweeperView = (MinesweeperView) obj;
                    h_2.e(minesweeperView, "it");
                    minesweeperView.setVisibility(0);
                    minesweeperView.setAlpha(1.0f);
                    minesweeperView.setContentVisible(true);
                    return n_2.a;
                }
                case 26: {
                    View view = (View) obj;
                    h_2.e(view, "it");
                    view.setVisibility(0);
                    view.setAlpha(1.0f);
                    return n_2.a;
                }
                case 27: {
                    View view = (View) obj;
                    h_2.e(view, "it");
                    view.setVisibility(0);
                    view.setAlpha(1.0f);
                    return n_2.a;
                }
                // Kind 28 selects textColor. Every other value, including negatives and values
                // above 28, reaches the default and selects secondaryTextColor.
                case 28: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.textColor;
                }
                default: {
                    Theme theme = (Theme) obj;
                    h_2.e(theme, "theme");
                    return theme.secondaryTextColor;
                }
            }
        } catch (Throwable throwable) {
            // The throw keyword here only marks the branch as ending for the compiler, because
            // sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}
