/*
 * Shows the saved times for one difficulty, with a swipe selector to switch difficulty. initViews
 * finds the views, adds an empty footer to the list, wires and fills the selector, and then starts
 * a background load through DeferredAction kind 0. That load fills times and posts the display
 * step back to the fragment. applyInsets splits the window insets between the root container and
 * the list footer. The selected difficulty is the only value saveState stores, under the key
 * "difficulty".
 */
package app.mainmenu;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.android.LambdaAdapter;
import app.animation.AnimationThread;
import app.base.BaseScreen;
import app.base.ScreenContext;
import app.codec.IntListCodec;
import app.data.ListUtils;
import app.insets.Phase;
import app.theme.Theme;

import ee.britebex.android.minesweeper.R;
import ee.britebex.android.view.insetsoverlay.InsetsOverlay;
import ee.britebex.android.view.swipeselector.SwipeSelectorView;
import ee.britebex.android.view.text.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DifficultyFragment extends BaseScreen {
    public SwipeSelectorView difficultySelector;
    /**
     * The constructor sets this, and initViews uses it both as the selector position and as the
     * difficulty passed to the times query.
     */
    public int difficulty;
    public InsetsOverlay insetsOverlay;
    public final int layoutId;
    public ListItemAdapter listAdapter;
    public ListView listView;
    public View listViewFooterView;
    public View leaderboardContainer;
    public TextView noTimesText;
    public View rootContainer;
    /**
     * DeferredAction or TimesLoader fills this on an AnimationThread before posting the display
     * step. It stays null until the first load completes.
     */
    public List times;
    public TextView titleText;

    public DifficultyFragment(int difficulty, ScreenContext context, Theme theme) {
        super(context, theme);
        this.layoutId = 2131492903;
        this.difficulty = difficulty;
    }

    @Override
    public final void applyInsets() {
        // The bottom inset goes on the list footer instead of the root, so rows can scroll to the
        // bottom edge while the footer's padding keeps the last row clear of it. The root takes
        // only left, top and right.
        Phase insets = getWindowInsets(647);
        View view = this.listViewFooterView;
        // This throws if applyInsets runs before initViews has created the footer.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listViewFooterView");
            view = null;
        }
        IntListCodec.applyPadding(view, insets.bottom);
        View view2 = this.rootContainer;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootContainer");
            view2 = null;
        }
        view2.setPadding(insets.left, insets.top, insets.right, 0);
        InsetsOverlay view3 = this.insetsOverlay;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insetsOverlay");
            view3 = null;
        }
        view3.setEdgeInsets(insets);
        InsetsOverlay.refresh(view3);
    }

    @Override
    public final void initViews() {
        View view2 = findView(R.id.rootContainer);
        this.rootContainer = view2;

        View view3 = findView(R.id.titleText);
        this.titleText = (TextView) view3;

        View view4 = findView(R.id.difficultySelector);
        this.difficultySelector = (SwipeSelectorView) view4;

        View view5 = findView(R.id.listView);
        this.listView = (ListView) view5;

        View view6 = findView(R.id.noTimesText);
        this.noTimesText = (TextView) view6;

        View view7 = findView(R.id.leaderboardContainer);
        this.leaderboardContainer = view7;

        View view8 = findView(R.id.insetsOverlay);
        this.insetsOverlay = (InsetsOverlay) view8;

        // This is a full-width, zero-height footer whose only role is to carry the bottom padding
        // set in applyInsets.
        View view = new View(this.activity);
        view.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
        this.listViewFooterView = view;
        ListView listView = this.listView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listView");
            listView = null;
        }
        listView.addFooterView(view);
        // The value is read once, so the selector and the background load both start from the
        // difficulty the fragment was built with.
        int difficulty = this.difficulty;

        SwipeSelectorView swipeSelectorView = this.difficultySelector;
        if (swipeSelectorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
            swipeSelectorView = null;
        }
        swipeSelectorView.setOnSelectionChanged(new LambdaAdapter(4, this));

        String[] stringArray = this.getResources().getStringArray(2130903041);

        SwipeSelectorView swipeSelectorView1 = this.difficultySelector;
        if (swipeSelectorView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
            swipeSelectorView1 = null;
        }
        swipeSelectorView1.setLabels(ListUtils.asList(stringArray));
        SwipeSelectorView swipeSelectorView2 = this.difficultySelector;
        if (swipeSelectorView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
            swipeSelectorView2 = null;
        }
        swipeSelectorView2.setSelection(difficulty);

        TextView textView = this.titleText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleText");
            textView = null;
        }
        SwipeSelectorView swipeSelectorView3 = this.difficultySelector;
        if (swipeSelectorView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
            swipeSelectorView3 = null;
        }
        TextView textView2 = this.noTimesText;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noTimesText");
            textView2 = null;
        }
        InsetsOverlay overlay = this.insetsOverlay;
        if (overlay == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insetsOverlay");
            overlay = null;
        }
        applyLayout(textView, swipeSelectorView3, textView2, overlay);
        // setEdgeEffectColor exists only from API 29, so older devices keep the default edge
        // colour.
        if (Build.VERSION.SDK_INT >= 29) {
            ListView listView2 = this.listView;
            if (listView2 != null) {
                listView2.setEdgeEffectColor(this.theme.edgeEffectColor);
            }
        }
        // The times are not ready when this method returns. They arrive later through
        // DeferredAction's posted step.
        DeferredAction deferredAction = new DeferredAction(this, difficulty, 0);
        new AnimationThread(0, deferredAction).start();
    }

    @Override
    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final Theme getTheme() {
        return this.theme;
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        // Only the difficulty is saved. The times list is not, so it has to be queried again.
        bundle.putInt("difficulty", this.difficulty);
        return bundle;
    }

    @Override
    public final void setTheme(Theme theme) {
        super.setTheme(theme);
        if (Build.VERSION.SDK_INT >= 29) {
            ListView listView = this.listView;
            // setTheme can run before initViews has set listView, so null is skipped here instead
            // of throwing.
            if (listView != null) {
                listView.setEdgeEffectColor(this.theme.edgeEffectColor);
            }
        }
    }
}
