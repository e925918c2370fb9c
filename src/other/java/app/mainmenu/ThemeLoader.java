/*
 * Three steps share one ThemePreviewScreen and form a repeating loop: variant 0 sets up a looper
 * on the thread it runs on and publishes its handler to the screen, variant 1, given to that
 * handler, loads the next theme, and variant 2 posts the next message half a second later. The
 * handler and themeIndex are fields of the screen, so the looper thread and the main thread share
 * them.
 */
package app.mainmenu;

import android.os.Looper;
import android.os.Message;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import theme.Theme;
import looper.LooperHandler;
import app.android.BackgroundWorker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

// Cycles the preview screen through its themes on a background looper thread.
public final class ThemeLoader implements Function0 {
    public final int variant;
    public final ThemePreviewScreen screen;

    public ThemeLoader(ThemePreviewScreen themePreviewScreen, int variant) {
        this.variant = variant;
        this.screen = themePreviewScreen;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Looper.prepare ties a new looper to the current thread, so this variant must run
                // on a thread with no looper yet; ThemePreviewScreen.initViews starts it on an
                // AnimationThread.
                Looper.prepare();
                Looper myLooper = Looper.myLooper();
                if (myLooper != null) {
                    ThemePreviewScreen themePreviewScreen = this.screen;
                    themePreviewScreen.handler = new LooperHandler(myLooper, new ThemeLoader(themePreviewScreen, 1));
                    // loop blocks this thread and handles messages until the screen's onDestroy
                    // quits the looper.
                    Looper.loop();
                }
                return Unit.INSTANCE;
            case 1:
                ThemePreviewScreen themePreviewScreen2 = this.screen;
                List<Theme> list = themePreviewScreen2.themes;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themes");
                    throw null;
                }
                int index = themePreviewScreen2.themeIndex;
                // Takes the current index and advances it: with three themes and index 2, theme 2
                // is shown and the index wraps from 3 to 0. An empty list makes get throw
                // IndexOutOfBoundsException.
                themePreviewScreen2.themeIndex = index + 1;
                Theme theme = list.get(index);
                int nextIndex = themePreviewScreen2.themeIndex;
                List<Theme> list2 = themePreviewScreen2.themes;
                if (list2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themes");
                    throw null;
                }
                if (nextIndex >= list2.size()) {
                    themePreviewScreen2.themeIndex = 0;
                }
                ThemeLoader themeLoader = new ThemeLoader(themePreviewScreen2, 2);
                Intrinsics.checkNotNullParameter(theme, "theme");
                MinesweeperHostActivity minesweeperHostActivity = themePreviewScreen2.parentActivity;
                // Sets the host's current theme before loading it, then starts a BackgroundWorker
                // thread that is given a variant-2 loader, the step that posts the next message.
                minesweeperHostActivity.currentTheme = theme;
                Theme loadedTheme = minesweeperHostActivity.getThemeManager().loadTheme();
                new Thread(new BackgroundWorker(loadedTheme, minesweeperHostActivity.currentTheme, minesweeperHostActivity, themeLoader, 0)).start();
                return Unit.INSTANCE;
            default:
                ThemePreviewScreen themePreviewScreen3 = this.screen;
                themePreviewScreen3.getClass();
                Message message = new Message();
                message.what = 0;
                LooperHandler looperHandler = themePreviewScreen3.handler;
                if (looperHandler != null) {
                    looperHandler.sendMessageDelayed(message, 500L);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("handler");
                throw null;
        }
    }
}
