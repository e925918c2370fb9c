/*
 * Builds the settings screen: each switch and slider is loaded from the activity's shared
 * preferences with a default, then given a handler that writes changes back under the same key.
 * Switches use SwitchHandler; sliders pair a KnobGrabHandler that stops layout scrolling with a
 * KnobReleaseHandler that restores it and saves the value; the default-action item uses an
 * ActionRunner. The view fields are filled only in initViews, so the other methods that read them
 * expect initViews to have run first, and a null field makes the access throw
 * UninitializedPropertyAccessException. The flag toggle depends on the long-press setting, which
 * is why it has its own refresh method.
 */
package app.mainmenu;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.ui.settingitem.DefaultActionSettingItem;
import ee.britebex.android.ui.settingitem.SliderSettingItem;
import ee.britebex.android.ui.settingitem.SwitchSettingItem;
import ee.britebex.android.ui.titledlayout.TitledLayout;
import screen.BaseScreen;
import screen.ScreenArgs;
import theme.Theme;
import app.android.ActionRunner;
import kotlin.jvm.internal.Intrinsics;
import prefs.AndroidUtils;

public final class SettingsScreen extends BaseScreen {
    /**
     * Assigned in initViews; the knob handlers switch its scrolling off and on.
     */
    public TitledLayout titledLayout;
    public SwitchSettingItem cellBordersSettingItem;
    public SwitchSettingItem flagToggleSettingItem;
    public DefaultActionSettingItem defaultActionSettingItem;
    public SwitchSettingItem longPressToggleSettingItem;
    public SliderSettingItem longPressDelaySettingItem;
    public SwitchSettingItem easyDiggingSettingItem;
    public SwitchSettingItem easyFlaggingSettingItem;
    public SliderSettingItem animationSpeedSettingItem;
    public SwitchSettingItem vibrationSettingItem;
    public SliderSettingItem vibrationIntensitySettingItem;

    public final int layoutId;

    /**
     * Passes the arguments and theme to BaseScreen; views are not looked up here but in initViews.
     */
    public SettingsScreen(ScreenArgs screenArgs, Theme theme) {
        super(screenArgs, theme);
        this.layoutId = 2131492925;
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Reloads the flag-toggle switch from preferences: its state comes from is_flag_toggle
     * (default true) and it is locked whenever is_long_press_enabled is false. SwitchHandler
     * variant 4 calls this after changing the long-press setting, so the lock follows that switch
     * at once.
     */
    public void refreshFlagToggle() {
        SwitchSettingItem switchSettingItem = this.flagToggleSettingItem;
        if (switchSettingItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flagToggleSettingItem");
            throw null;
        }
        MinesweeperHostActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        switchSettingItem.setStateActive(AndroidUtils.getPreferences(activity).getBoolean("is_flag_toggle", true));
        // Variant 1 of SwitchHandler writes the switch's new state to is_flag_toggle.
        switchSettingItem.setOnSwitch(new SwitchHandler(this, 1));
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Example: with long press turned off the stored value is false, so the switch is locked;
        // SwitchHandler variant 4 has also forced is_flag_toggle to true before this runs, so it
        // shows on.
        switchSettingItem.setLocked(!AndroidUtils.getPreferences(activity).getBoolean("is_long_press_enabled", true));
    }

    @Override
    public void applyInsets() {
        TitledLayout titledLayout = this.titledLayout;
        if (titledLayout != null) {
            // Colors the titled layout with a theme color and the screen background; throws if
            // initViews has not yet assigned titledLayout.
            titledLayout.bindViews(getThemeColor(647), getBackgroundColor());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("titledLayout");
            throw null;
        }
    }

    @Override
    public void initViews() {
        // Each findView result is cast to the expected item type; a view of another type makes the
        // cast throw ClassCastException.
        this.titledLayout = (TitledLayout) findView(2131296674);
        this.cellBordersSettingItem = (SwitchSettingItem) findView(2131296373);
        this.flagToggleSettingItem = (SwitchSettingItem) findView(2131296434);
        this.defaultActionSettingItem = (DefaultActionSettingItem) findView(2131296400);
        this.longPressToggleSettingItem = (SwitchSettingItem) findView(2131296506);
        this.longPressDelaySettingItem = (SliderSettingItem) findView(2131296507);
        this.easyDiggingSettingItem = (SwitchSettingItem) findView(2131296425);
        this.easyFlaggingSettingItem = (SwitchSettingItem) findView(2131296426);
        this.animationSpeedSettingItem = (SliderSettingItem) findView(2131296335);
        this.vibrationSettingItem = (SwitchSettingItem) findView(2131296691);
        this.vibrationIntensitySettingItem = (SliderSettingItem) findView(2131296690);

        // Each view field is read into a local and checked before use; a null field throws
        // UninitializedPropertyAccessException naming that field.
        TitledLayout titledLayout = this.titledLayout;
        if (titledLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titledLayout");
            throw null;
        }
        SwitchSettingItem cellBorders = this.cellBordersSettingItem;
        if (cellBorders == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cellBordersSettingItem");
            throw null;
        }
        SwitchSettingItem switchSettingItem = this.flagToggleSettingItem;
        if (switchSettingItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flagToggleSettingItem");
            throw null;
        }
        DefaultActionSettingItem defaultActionSettingItem = this.defaultActionSettingItem;
        if (defaultActionSettingItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("defaultActionSettingItem");
            throw null;
        }
        SwitchSettingItem switchSettingItem2 = this.longPressToggleSettingItem;
        if (switchSettingItem2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("longPressToggleSettingItem");
            throw null;
        }
        SliderSettingItem sliderSettingItem = this.longPressDelaySettingItem;
        if (sliderSettingItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("longPressDelaySettingItem");
            throw null;
        }
        SwitchSettingItem switchSettingItem3 = this.easyDiggingSettingItem;
        if (switchSettingItem3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("easyDiggingSettingItem");
            throw null;
        }
        SwitchSettingItem switchSettingItem4 = this.easyFlaggingSettingItem;
        if (switchSettingItem4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("easyFlaggingSettingItem");
            throw null;
        }
        SliderSettingItem sliderSettingItem2 = this.animationSpeedSettingItem;
        if (sliderSettingItem2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("animationSpeedSettingItem");
            throw null;
        }
        SwitchSettingItem switchSettingItem5 = this.vibrationSettingItem;
        if (switchSettingItem5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vibrationSettingItem");
            throw null;
        }
        SliderSettingItem sliderSettingItem3 = this.vibrationIntensitySettingItem;
        // With the checks above, a missing view fails here, naming its field, before the views are
        // passed on together.
        bindViews(titledLayout, cellBorders, switchSettingItem, defaultActionSettingItem, switchSettingItem2, sliderSettingItem, switchSettingItem3, switchSettingItem4, sliderSettingItem2, switchSettingItem5, sliderSettingItem3);

        // Initialize cell borders
        SwitchSettingItem sh = this.cellBordersSettingItem;
        if (sh != null) {
            MinesweeperHostActivity hostActivity = this.activity;
            Intrinsics.checkNotNullParameter(hostActivity, "<this>");
            // When cell_borders was never written the switch starts off.
            sh.setStateActive(AndroidUtils.getPreferences(hostActivity).getBoolean("cell_borders", false));
            // Variant 2 of SwitchHandler saves this switch under cell_borders.
            sh.setOnSwitch(new SwitchHandler(this, 2));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cellBordersSettingItem");
            throw null;
        }

        // Initialize flag toggle
        refreshFlagToggle();

        // Initialize long press toggle
        SwitchSettingItem sh2 = this.longPressToggleSettingItem;
        if (sh2 != null) {
            MinesweeperHostActivity hostActivity = this.activity;
            Intrinsics.checkNotNullParameter(hostActivity, "<this>");
            // Reads the same key, with the same default of true, that refreshFlagToggle uses to
            // lock the flag toggle, so both items agree when nothing is stored yet.
            sh2.setStateActive(AndroidUtils.getPreferences(hostActivity).getBoolean("is_long_press_enabled", true));
            // Variant 4 also forces the flag toggle on when long press is turned off, then calls
            // refreshFlagToggle.
            sh2.setOnSwitch(new SwitchHandler(this, 4));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("longPressToggleSettingItem");
            throw null;
        }

        // Initialize long press delay
        SliderSettingItem sld = this.longPressDelaySettingItem;
        if (sld != null) {
            // Range 100 to 500 with a default of 300 read as an int; KnobReleaseHandler variant 0
            // stores the rounded value back under long_click_delay.
            sld.setMin(100.0f);
            sld.setMax(500.0f);
            MinesweeperHostActivity hostActivity = this.activity;
            Intrinsics.checkNotNullParameter(hostActivity, "<this>");
            // The stored int widens to float for setValue.
            sld.setValue(AndroidUtils.getPreferences(hostActivity).getInt("long_click_delay", 300));
            sld.setOnKnobGrabbed(new KnobGrabHandler(this, 0));
            sld.setOnKnobReleased(new KnobReleaseHandler(this, sld, 0));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("longPressDelaySettingItem");
            throw null;
        }

        // Initialize default action flag
        DefaultActionSettingItem actionItem = this.defaultActionSettingItem;
        if (actionItem != null) {
            MinesweeperHostActivity hostActivity = this.activity;
            Intrinsics.checkNotNullParameter(hostActivity, "<this>");
            // is_default_action_flag is read with a default of false; unlike the switches, this
            // item is set through setDefaultActionFlag and reports changes through
            // setOnStateChanged.
            actionItem.setDefaultActionFlag(AndroidUtils.getPreferences(hostActivity).getBoolean("is_default_action_flag", false));
            actionItem.setOnStateChanged(new ActionRunner(9, this, actionItem));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("defaultActionSettingItem");
            throw null;
        }

        // Initialize easy digging
        SwitchSettingItem sh3 = this.easyDiggingSettingItem;
        if (sh3 != null) {
            MinesweeperHostActivity hostActivity = this.activity;
            Intrinsics.checkNotNullParameter(hostActivity, "<this>");
            // Easy digging defaults to on, while easy flagging below defaults to off.
            sh3.setStateActive(AndroidUtils.getPreferences(hostActivity).getBoolean("is_easy_digging_enabled", true));
            // Variant 3 saves easy digging here, and variant 5, the default branch, saves easy
            // flagging below.
            sh3.setOnSwitch(new SwitchHandler(this, 3));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("easyDiggingSettingItem");
            throw null;
        }

        // Initialize easy flagging
        SwitchSettingItem sh4 = this.easyFlaggingSettingItem;
        if (sh4 != null) {
            MinesweeperHostActivity hostActivity = this.activity;
            Intrinsics.checkNotNullParameter(hostActivity, "<this>");
            sh4.setStateActive(AndroidUtils.getPreferences(hostActivity).getBoolean("is_easy_flagging_enabled", false));
            sh4.setOnSwitch(new SwitchHandler(this, 5));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("easyFlaggingSettingItem");
            throw null;
        }

        // Initialize animation speed
        SliderSettingItem sld2 = this.animationSpeedSettingItem;
        if (sld2 != null) {
            // The slider holds the speed times 100: the default 1.0 shows as 100, and the range 0
            // to 150 covers stored speeds 0.0 to 1.5.
            sld2.setMin(0.0f);
            sld2.setMax(150.0f);
            MinesweeperHostActivity hostActivity = this.activity;
            Intrinsics.checkNotNullParameter(hostActivity, "<this>");
            sld2.setValue(AndroidUtils.getPreferences(hostActivity).getFloat("animation_speed", 1.0f) * 100.0f);
            // Variant 2 falls to the default branch of both handlers, the one that stores
            // animation_speed.
            sld2.setOnKnobGrabbed(new KnobGrabHandler(this, 2));
            sld2.setOnKnobReleased(new KnobReleaseHandler(this, sld2, 2));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("animationSpeedSettingItem");
            throw null;
        }

        // Initialize vibration
        SwitchSettingItem sh5 = this.vibrationSettingItem;
        if (sh5 != null) {
            MinesweeperHostActivity hostActivity = this.activity;
            Intrinsics.checkNotNullParameter(hostActivity, "<this>");
            // Vibration defaults to on and is saved by SwitchHandler variant 0.
            sh5.setStateActive(AndroidUtils.getPreferences(hostActivity).getBoolean("is_vibration_enabled", true));
            sh5.setOnSwitch(new SwitchHandler(this, 0));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("vibrationSettingItem");
            throw null;
        }

        // Initialize vibration intensity
        SliderSettingItem sld3 = this.vibrationIntensitySettingItem;
        if (sld3 != null) {
            // Range 5 to 200 with a default of 50; on release, variant 1 stores the rounded value
            // and starts a test vibration with it.
            sld3.setMin(5.0f);
            sld3.setMax(200.0f);
            MinesweeperHostActivity hostActivity = this.activity;
            Intrinsics.checkNotNullParameter(hostActivity, "<this>");
            sld3.setValue(AndroidUtils.getPreferences(hostActivity).getInt("vibration_intensity", 50));
            sld3.setOnKnobGrabbed(new KnobGrabHandler(this, 1));
            sld3.setOnKnobReleased(new KnobReleaseHandler(this, sld3, 1));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("vibrationIntensitySettingItem");
            throw null;
        }
    }
}
