/*
 * Shows a fixed sample board and cycles it through a pack of themes until the screen is destroyed.
 * initViews draws the board from two string resources, picks the theme list from the SKU id and
 * starts a looper thread through ThemeLoader; onResume waits for that thread's handler and posts
 * the first message, after which ThemeLoader keeps loading a theme and posting again every half
 * second. onDestroy quits the looper and restores the default theme; saveState keeps only the SKU
 * id and pack name.
 */
package app.mainmenu;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView;
import ee.britebex.android.view.text.TextView;
import screen.BaseScreen;
import screen.ScreenArgs;
import theme.Theme;
import looper.LooperHandler;
import app.support.AppUtils;
import threads.AnimationThread;
import app.android.BackgroundWorker;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import ui.IntListCodec;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ThemePreviewScreen extends BaseScreen {
    public final String themePackName;
    public View rootContainer;
    public TextView themeNameTextView;
    public MinesweeperView minesweeperView;
    /**
     * Written by the looper thread in ThemeLoader variant 0 and read on the calling thread in
     * onResume; volatile makes that write visible to the spinning read.
     */
    public volatile LooperHandler handler;

    public final String themeSkuId;
    public final Theme defaultTheme;
    public List<Theme> themes;
    /**
     * Index of the next theme to show; ThemeLoader advances it and wraps it to 0 at the end of the
     * list.
     */
    public int themeIndex;

    public final int layoutId = 2131492934;

    public ThemePreviewScreen(String themeSkuId,
                              String themePackName,
                              ScreenArgs screenArgs,
                              Theme theme) {
        super(screenArgs, theme);
        Intrinsics.checkNotNullParameter(themeSkuId, "themeSkuId");
        Intrinsics.checkNotNullParameter(themePackName, "themePackName");
        Intrinsics.checkNotNullParameter(screenArgs, "args");
        Intrinsics.checkNotNullParameter(theme, "theme");

        this.themePackName = themePackName;
        this.themeSkuId = themeSkuId;
        // defaultTheme comes from DefaultThemes, not from the theme argument, and is what
        // onDestroy puts back on the host activity.
        this.defaultTheme = DefaultThemes.getDefault();
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void applyInsets() {
        View view = this.rootContainer;
        if (view != null) {
            IntListCodec.apply(view, getThemeColor(647));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rootContainer");
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        setLoading(true);
        LooperHandler looperHandler = this.handler;
        if (looperHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            throw null;
        }
        // Quitting ends Looper.loop in the loader thread and drops pending messages, so no further
        // theme is queued; this throws if the looper thread had not yet set handler.
        looperHandler.getLooper().quit();

        Theme defaultTheme = this.defaultTheme;
        Intrinsics.checkNotNullParameter(defaultTheme, "theme");
        MinesweeperHostActivity host = this.parentActivity;
        host.currentTheme = defaultTheme;
        Theme loadedTheme = host.getThemeManager().loadTheme();
        // Passes null where ThemeLoader passes its variant-2 step, so restoring the default does
        // not schedule another cycle.
        new Thread(new BackgroundWorker(loadedTheme, host.currentTheme, host, null, 0)).start();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        refreshTheme();

        // what 0 matches the message ThemeLoader variant 2 posts, so the whole cycle uses one
        // message type.
        Message message = new Message();
        message.what = 0;
        LooperHandler looperHandler = this.handler;
        while (looperHandler == null) {
            // The looper thread started in initViews sets handler shortly after it starts.
            Thread.yield();
            looperHandler = this.handler;
        }
        if (looperHandler != null) {
            // Starts the cycle once handler has been set by the looper thread.
            looperHandler.sendMessageDelayed(message, 500L);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            throw null;
        }
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        // Only the SKU id and pack name are saved; themes and themeIndex are not.
        bundle.putString("theme_sku_id", this.themeSkuId);
        bundle.putString("theme_pack_name", this.themePackName);
        return bundle;
    }

    @Override
    public void initViews() {
        this.rootContainer = findView(2131296579);
        this.themeNameTextView = (TextView) findView(2131296663);
        MinesweeperView boardView = this.minesweeperView = (MinesweeperView) findView(2131296523);

        TextView textView1 = this.themeNameTextView;
        if (textView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeNameTextView");
            throw null;
        }
        bindViews(textView1, boardView);

        // Both string resources use the bracketed list format read by parseIntGrid; the first
        // becomes the board state and the second the counts.
        ArrayList arrayList = parseIntGrid(getString(2131689658));
        ArrayList arrayList2 = parseIntGrid(getString(2131689657));

        MinesweeperView minesweeperView = this.minesweeperView;
        if (minesweeperView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        minesweeperView.setState(arrayList);

        MinesweeperView minesweeperView2 = this.minesweeperView;
        if (minesweeperView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        minesweeperView2.setCounts(arrayList2);

        MinesweeperView minesweeperView3 = this.minesweeperView;
        if (minesweeperView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        // Makes the board display-only: drawing optimization on, and touching, scrolling and
        // zooming off.
        minesweeperView3.setDrawingOptimizationEnabled(true);

        MinesweeperView minesweeperView4 = this.minesweeperView;
        if (minesweeperView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        minesweeperView4.setInteractingWithBoardEnabled(false);

        MinesweeperView minesweeperView5 = this.minesweeperView;
        if (minesweeperView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        minesweeperView5.setScrollingEnabled(false);

        MinesweeperView minesweeperView6 = this.minesweeperView;
        if (minesweeperView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minesweeperView");
            throw null;
        }
        minesweeperView6.setZoomingEnabled(false);

        TextView textView = this.themeNameTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeNameTextView");
            throw null;
        }
        textView.setText(this.themePackName);

        // amoled_themes and retro_themes pick their own lists; any other SKU id gets the themes
        // for the current mode. The list is set before the looper thread starts, because
        // ThemeLoader variant 1 reads it on that thread.
        this.themes = Intrinsics.areEqual(this.themeSkuId, "amoled_themes") ? AppUtils.getAmoledThemes(this.activity) : Intrinsics.areEqual(this.themeSkuId, "retro_themes") ? AppUtils.getPresetThemes() : AppUtils.getThemesForCurrentMode(this.activity);
        AnimationThread animationThread = new AnimationThread(0, new ThemeLoader(this, 0));
        animationThread.start();
    }

    // Parses text such as "[1,2],[3,4]" into one list of integers per bracketed group.
    public static ArrayList parseIntGrid(String string) {
        // Splitting on the literal "],[" turns "[1,2],[3,4]" into "[1,2" and "3,4]", so only the
        // outer ends still carry brackets.
        List<String> strings = StringsKt.split(string, new String[]{"],["}, false, 0);
        // collectionSizeOrDefault gives the piece count as the starting capacity.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(strings, 10));
        for (String s : strings) {
            char[] chars = {'[', ']'};
            Intrinsics.checkNotNullParameter(s, "<this>");
            boolean trimmingEnd = false;
            int i = 0;
            int length = s.length() - 1;
            // Trims brackets from both ends: i moves right past '[' or ']' until it meets a
            // non-bracket, then length moves left the same way. For "[1,2", i stops at 1 and
            // length stays 3, leaving "1,2"; for "[]", i passes both characters and ends above
            // length, leaving an empty string.
            while (i <= length) {
                int index = trimmingEnd ? length : i;
                char ch = s.charAt(index);
                boolean contains = false;
                for (char bracket : chars) {
                    if (ch == bracket) {
                        contains = true;
                        break;
                    }
                }
                if (trimmingEnd) {
                    if (!contains) {
                        break;
                    }
                    length--;
                } else if (contains) {
                    i++;
                } else {
                    trimmingEnd = true;
                }
            }

            List<String> intStrings =
                StringsKt.split(s.subSequence(i, length + 1).toString(), new String[]{","}, false, 0);
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(intStrings, 10));
            for (String intString : intStrings)
                arrayList2.add(Integer.parseInt(intString));

            arrayList.add(arrayList2);
        }
        return arrayList;
    }
}
