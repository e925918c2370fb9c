package app.dialog;

import app.android.GameFlowAction;
import app.android.ViewClickListener;

import app.util.CursorUtil;

import app.collections.ArraysKt;
import app.collections.CollectionsKt;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.lifecycle.L_2;

import app.mainmenu.ListItemAdapter;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.R;
import ee.britebex.android.view.button.ButtonView;
import ee.britebex.android.view.button.ThemeableButton;
import ee.britebex.android.view.link.LinkView;
import ee.britebex.android.view.text.TextView;

import app.runtime.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import app.host.HostContext;

import app.base.BaseDialog;

import app.listener.DialogClickListener;

import app.args.DialogArgs;

import app.random.Random;

import app.theme.Theme;
import app.theme.ThemeAware;

public final class InfoDialog extends BaseDialog {

    /**
     * 0 selects the result dialog built from ResultDialogData and 1 the info dialog; each
     * constructor sets it once, and every switch sends any value other than its listed case to the
     * default branch.
     */
    public final int variant;
    /**
     * Title text in variant 0 (the view with id subtitleText), version text in variant 1.
     */
    public TextView headerText;
    public TextView subtitleText;
    /**
     * The times ListView in variant 0, the developer ThemeableButton in variant 1; readers cast it
     * to the type their variant stores.
     */
    public View actionView;
    /**
     * A ButtonView in variant 0, a ThemeableButton in variant 1.
     */
    public View closeButton;
    /**
     * In variant 0 the list of times handed to ListItemAdapter; in variant 1 args.data, which
     * inflateContent requires to be a non-null L_2.
     */
    public final Object data;
    public final int layoutId;
    /**
     * Formatted into a text view: the difficulty name in variant 0, the version text in variant 1.
     */
    public final String versionName;
    /**
     * Layout that variant 1's inflateContent inflates into dialogContainer; variant 0 stores
     * activeId here.
     */
    public final int innerLayoutId;
    /**
     * Holds the GameFlowAction run by variant 0's dismiss, while variant 1's bindViews overwrites
     * it with the privacy-policy LinkView, so each variant must cast it to its own type.
     */
    public Object callback;

    /**
     * Builds the info dialog (variant 1) with the loading-form outer layout and the info inner
     * layout; the null check of versionName runs only after the super call has built BaseDialog.
     */
    public InfoDialog(String versionName, DialogArgs args, Theme theme) {
        super(
                args.context,
                theme
        );
        variant = 1;
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        this.data = args.data;
        layoutId = R.layout.dialog_loading_form;
        this.versionName = versionName;
        innerLayoutId = R.layout.dialog_info_inner;
    }

    /**
     * Both branches return the layout picked by the constructor: dialog_info for variant 0,
     * dialog_loading_form for variant 1.
     */
    @Override
    public final int getLayoutId() {
        switch (this.variant) {
            case 0:
                return this.layoutId;
            default:
                return this.layoutId;
        }
    }

    /**
     * Variant 0 answers with its own theme field; every other variant defers to BaseDialog.
     */
    @Override
    public Theme getTheme() {
        switch (this.variant) {
            case 0:
                return this.theme;
            default:
                return super.getTheme();
        }
    }

    /**
     * Variant 0 releases the views first and then runs the onClosed action without calling
     * super.dismiss(), so callback must hold a non-null GameFlowAction or invoke throws; variant 1
     * dismisses through BaseDialog.
     */
    @Override
    public void dismiss() {
        switch (this.variant) {
            case 0:
                releaseViews();
                GameFlowAction closedCallback = (GameFlowAction) this.callback;
                closedCallback.invoke();
                return;
            default:
                super.dismiss();
                return;
        }
    }

    /**
     * Builds the result dialog (variant 0): activeId becomes the inner layout id, the difficulty
     * name goes in versionName, the times go in data and onClosed is kept for dismiss.
     */
    public InfoDialog(HostContext context, ResultDialogData dialogData, Theme theme) {
        super(context, theme);
        variant = 0;
        int activeId;
        Intrinsics.checkNotNullParameter(theme, "theme");
        layoutId = R.layout.dialog_info;
        activeId = dialogData.activeId;
        this.innerLayoutId = activeId;
        versionName = dialogData.difficultyName;
        this.data = dialogData.minesweeperTimes;
        this.callback = dialogData.onClosed;
    }

    /**
     * Variant 1 lets BaseDialog inflate first, then replaces the children of dialogContainerOuter
     * and dialogContainer; variant 0 keeps BaseDialog's inflation unchanged.
     */
    @Override
    public void inflateContent() {
        switch (this.variant) {
            case 1:
                super.inflateContent();
                View rootView = getRootView();
                View findViewById = rootView.findViewById(R.id.dialogContainerOuter);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                FrameLayout outer = (FrameLayout) findViewById;
                ((L_2) this.data).getClass();
                Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "context");
                // removeAllViewsInLayout drops the old children without requesting a layout pass;
                // the inflate below then attaches the replacement layout to outer.
                outer.removeAllViewsInLayout();
                CursorUtil.getLayoutInflater(activity).inflate(2131492910, outer, true);
                // All three tab ids must exist in the layout just inflated: a missing id yields
                // null, which fails at setTheme below.
                Iterable tabLayout = ArraysKt.asList(
                        new Integer[]{R.id.tab_all_time, R.id.tab_beginner, R.id.tab_advanced});
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(tabLayout, 10));
                Iterator it = tabLayout.iterator();
                while (it.hasNext()) {
                    int id = ((Number) it.next()).intValue();
                    Object themeAware = outer.findViewById(id);
                    arrayList.add((ThemeAware) themeAware);
                }
                ArrayList<ThemeAware> themeAwares = arrayList;

                // Each tab takes the current theme now and joins themeAwareViews, the inherited
                // list, alongside the dialog's other themed views.
                for (ThemeAware item : themeAwares) {
                    ThemeAware themeAware = (ThemeAware) item;
                    themeAware.setTheme(getTheme());
                    themeAwareViews.add(themeAware);
                }

                // Looked up after outer was refilled, so the search runs on the current view tree;
                // innerLayoutId (dialog_info_inner in this variant) then replaces its children.
                View findViewById3 = getRootView().findViewById(R.id.dialogContainer);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
                FrameLayout container = (FrameLayout) findViewById3;
                container.removeAllViewsInLayout();
                activity.getLayoutInflater().inflate(innerLayoutId,
                        container, true);
                return;
            default:
                super.inflateContent();
                return;
        }
    }

    /**
     * Finds this variant's views by id, so it needs the content placed by inflateContent; a
     * missing view ends in an exception from Intrinsics.throwUninitializedPropertyAccessException
     * or the throw null after it.
     */
    @Override
    public final void bindViews() {
        String versionName = this.versionName;
        switch (this.variant) {
            case 0:
                // Field names and ids differ here: headerText takes the subtitleText view and
                // serves as the title, while subtitleText takes the difficultyText view.
                this.headerText = (TextView) findView(R.id.subtitleText);
                this.subtitleText = (TextView) findView(R.id.difficultyText);
                this.actionView = (ListView) findView(R.id.listView);
                this.closeButton = (ButtonView) findView(R.id.closeButton);
                TextView titleTextView = this.headerText;
                if (titleTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
                    throw null;
                }
                TextView difficultyTextView = this.subtitleText;
                if (difficultyTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("difficultyTextView");
                    throw null;
                }
                View closeButton = this.closeButton;
                styleViews(
                        titleTextView,
                        difficultyTextView,
                        closeButton
                );
                // setEdgeEffectColor exists from API 29, so older devices keep the default edge
                // color; the null check leaves the color unset when no list was found.
                if (Build.VERSION.SDK_INT >= 29) {
                    ListView listView = (ListView) this.actionView;
                    if (listView != null) {
                        listView.setEdgeEffectColor(this.theme.edgeEffectColor);
                    }
                }
                TextView titleTextView2 = this.headerText;
                if (titleTextView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
                    throw null;
                }
                // An empty array throws NoSuchElementException; otherwise nextInt(length) picks an
                // index from 0 to length - 1, for example 0 to 4 for five titles.
                String[] funnyTitles = getResources().getStringArray(R.array.funny_titles);
                Intrinsics.checkNotNullExpressionValue(funnyTitles, "getStringArray(...)");
                if (funnyTitles.length == 0) {
                    throw new NoSuchElementException("Array is empty.");
                }
                String selectedTitle = funnyTitles[Random.defaultRandom.nextInt(funnyTitles.length)];
                Intrinsics.checkNotNullExpressionValue(selectedTitle, "random(...)");
                titleTextView2.setText(selectedTitle);
                MinesweeperHostActivity hostActivity = this.activity;
                Object data = this.data;
                // The adapter receives this dialog, the host activity and data cast to List; data
                // that is not a List fails here with ClassCastException.
                ListItemAdapter adapter = new ListItemAdapter(this, hostActivity, (List) data);
                ListView listView2 = (ListView) this.actionView;
                if (listView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listView");
                    throw null;
                }
                listView2.setAdapter(adapter);
                ListView listView = (ListView) this.actionView;
                if (listView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listView");
                    throw null;
                }
                // Size the list to the summed height of all its rows
                ViewGroup.LayoutParams listParams = listView.getLayoutParams();
                Adapter listAdapter = listView.getAdapter();
                Intrinsics.checkNotNullExpressionValue(listAdapter, "getAdapter(...)");
                // joinToString holds the adapter's row count.
                int joinToString = listAdapter.getCount();
                int totalHeight = 0;
                int index = 0;
                while (index < joinToString) {
                    // Each row is built fresh (null convert view) and measured with UNSPECIFIED
                    // specs, so it reports the height it wants with no limit set by the list.
                    View view = listAdapter.getView(index, null, listView);
                    Intrinsics.checkNotNullExpressionValue(view, "getView(...)");
                    view.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    );
                    totalHeight += view.getMeasuredHeight();
                    index++;
                }
                // Dividers sit only between rows, hence count - 1: three 48px rows with a 2px
                // divider give 144 + 2 * 2 = 148px. With zero rows the divider term is negative,
                // so the height becomes minus one divider height.
                int dividerHeight = listView.getDividerHeight() * (joinToString - 1);
                listParams.height = totalHeight + dividerHeight;
                // Setting the params and calling requestLayout makes the list lay out again at the
                // new fixed height.
                listView.setLayoutParams(listParams);
                listView.requestLayout();
                TextView subtitleTextView = this.subtitleText;
                if (subtitleTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("difficultyTextView");
                    throw null;
                }
                final MinesweeperHostActivity activity = this.activity;
                // The format string receives versionName, which holds the difficulty name in this
                // variant.
                String format = activity.getString(2131689570);
                Intrinsics.checkNotNullExpressionValue(format, "getString(...)");
                String main = String.format(format, Arrays.copyOf(new Object[]{versionName}, 1));
                subtitleTextView.setText(main);
                ButtonView closeButton2 = (ButtonView) this.closeButton;
                if (closeButton2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("closeButton");
                    throw null;
                }
                // Close clicks go to a ViewClickListener built with code 1 and this dialog.
                closeButton2.setOnClickListener(new ViewClickListener(1, this));
                return;
            default:
                // Variant 1, and any value other than 0, binds the info views; the privacy-policy
                // link is stored in callback, replacing whatever it held.
                final InfoDialog dialog = this;
                this.headerText = (TextView) findView(R.id.info_version);
                this.callback = (LinkView) findView(R.id.info_privacy_policy_link);
                this.subtitleText = (TextView) findView(R.id.info_copyright);
                this.actionView = (ThemeableButton) findView(R.id.info_developer_button);
                this.closeButton = (ThemeableButton) findView(R.id.info_close_button);
                TextView versionTextView = this.headerText;
                if (versionTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("versionText");
                    throw null;
                }
                LinkView privacyPolicyLink = (LinkView) this.callback;
                if (privacyPolicyLink == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("privacyPolicyLink");
                    throw null;
                }
                TextView copyrightTextView = this.subtitleText;
                if (copyrightTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("copyrightText");
                    throw null;
                }
                ThemeableButton devBtn = (ThemeableButton) this.actionView;
                if (devBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("developerButton");
                    throw null;
                }
                View closeText = this.closeButton;
                styleViews(
                        versionTextView,
                        privacyPolicyLink,
                        copyrightTextView,
                        devBtn,
                        closeText
                );
                LinkView privacyPolicyLink2 = (LinkView) this.callback;
                if (privacyPolicyLink2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("privacyPolicyLink");
                    throw null;
                }
                View view = (View) privacyPolicyLink2;
                // DialogClickListener receives this dialog and a code: 0 for the privacy link, 1
                // for the developer button, 2 for the close button.
                view.setOnClickListener(new DialogClickListener(dialog, 0));
                ThemeableButton devBtn2 = (ThemeableButton) this.actionView;
                if (devBtn2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("developerButton");
                    throw null;
                }
                View view2 = (View) devBtn2;
                view2.setOnClickListener(new DialogClickListener(dialog, 1));
                ThemeableButton closeText2 = (ThemeableButton) this.closeButton;
                if (closeText2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("closeButton");
                    throw null;
                }
                closeText2.setOnClickListener(new DialogClickListener(dialog, 2));
                // The version format string gets versionName as its single argument.
                String version = String.format(getString(R.string.version_format),
                        Arrays.copyOf(new Object[]{versionName}, 1));
                TextView versionTextView2 = this.headerText;
                if (versionTextView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("versionText");
                    throw null;
                }
                versionTextView2.setText(version);
                int currentYear = Calendar.getInstance().get(1);
                String copyright = String.format(getString(R.string.copyright_format),
                        Arrays.copyOf(new Object[]{currentYear}, 1));
                TextView copyrightTextView2 = this.subtitleText;
                if (copyrightTextView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("copyrightText");
                    throw null;
                }
                copyrightTextView2.setText(copyright);
                return;
        }
    }

    /**
     * Variant 0 null-checks the theme, hands it to BaseDialog, then recolors the list's edge
     * effect from this.theme read after that call; the list null check covers calls before
     * bindViews sets actionView. Other variants only forward to BaseDialog.
     */
    @Override
    public void setTheme(Theme theme) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(theme, "value");
                super.setTheme(theme);
                if (Build.VERSION.SDK_INT >= 29) {
                    ListView listView = (ListView) this.actionView;
                    if (listView != null) {
                        listView.setEdgeEffectColor(this.theme.edgeEffectColor);
                    }
                }
                return;
            default:
                super.setTheme(theme);
                return;
        }
    }
}
