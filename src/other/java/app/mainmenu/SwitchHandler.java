/*
 * Saves a settings switch's new on/off state to shared preferences under a key picked by the
 * variant: 0 vibration, 1 flag toggle, 2 cell borders, 3 easy digging, 4 long press, any other
 * value easy flagging. SettingsScreen creates one per switch, and the long-press case also updates
 * the flag toggle through the screen.
 */
package app.mainmenu;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import prefs.AndroidUtils;

public final class SwitchHandler implements Function1 {
    public final int variant;
    public final SettingsScreen screen;

    public SwitchHandler(SettingsScreen settingsScreen, int variant) {
        this.variant = variant;
        this.screen = settingsScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // The argument must be a Boolean; null makes the unboxing throw
                // NullPointerException and any other type throws ClassCastException.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                MinesweeperHostActivity activity = this.screen.activity;
                Intrinsics.checkNotNullParameter(activity, "<this>");
                AndroidUtils.putBoolean(activity, "is_vibration_enabled", booleanValue);
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                MinesweeperHostActivity activity2 = this.screen.activity;
                Intrinsics.checkNotNullParameter(activity2, "<this>");
                AndroidUtils.putBoolean(activity2, "is_flag_toggle", booleanValue2);
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                MinesweeperHostActivity activity3 = this.screen.activity;
                Intrinsics.checkNotNullParameter(activity3, "<this>");
                AndroidUtils.putBoolean(activity3, "cell_borders", booleanValue3);
                return Unit.INSTANCE;
            case 3:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                MinesweeperHostActivity activity4 = this.screen.activity;
                Intrinsics.checkNotNullParameter(activity4, "<this>");
                AndroidUtils.putBoolean(activity4, "is_easy_digging_enabled", booleanValue4);
                return Unit.INSTANCE;
            case 4:
                boolean booleanValue5 = ((Boolean) obj).booleanValue();
                SettingsScreen settingsScreen = this.screen;
                MinesweeperHostActivity activity5 = settingsScreen.activity;
                Intrinsics.checkNotNullParameter(activity5, "<this>");
                AndroidUtils.putBoolean(activity5, "is_long_press_enabled", booleanValue5);
                // Turning long press off forces is_flag_toggle to true, overriding the stored
                // flag-toggle choice; turning it on leaves that choice as it is.
                if (!booleanValue5) {
                    MinesweeperHostActivity activity6 = settingsScreen.activity;
                    Intrinsics.checkNotNullParameter(activity6, "<this>");
                    AndroidUtils.putBoolean(activity6, "is_flag_toggle", true);
                }
                // Runs on both paths so the flag toggle re-reads its state and lock: after long
                // press is turned off it shows on and locked; after it is turned on it is unlocked
                // with its stored state.
                settingsScreen.refreshFlagToggle();
                return Unit.INSTANCE;
            // Every variant other than 0 to 4 lands here; SettingsScreen uses 5 for easy flagging.
            default:
                boolean booleanValue6 = ((Boolean) obj).booleanValue();
                MinesweeperHostActivity activity7 = this.screen.activity;
                Intrinsics.checkNotNullParameter(activity7, "<this>");
                AndroidUtils.putBoolean(activity7, "is_easy_flagging_enabled", booleanValue6);
                return Unit.INSTANCE;
        }
    }
}
