/*
 * On release of a slider knob, re-enables scrolling of the settings layout and stores the slider's
 * rounded value in the activity's shared preferences. The variant picks the preference: 0 the
 * long-press delay as an int, 1 the vibration intensity as an int followed by a test vibration,
 * any other value the animation speed as a float fraction. SettingsScreen reads the same keys back
 * to place each knob.
 */
package app.mainmenu;

import android.content.SharedPreferences;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.ui.settingitem.SliderSettingItem;
import ee.britebex.android.ui.titledlayout.TitledLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import prefs.AndroidUtils;
import threads.AnimationThread;

public final class KnobReleaseHandler implements Function0 {
    public final int variant;
    public final SettingsScreen screen;
    /**
     * Slider whose value is read at release; it is the same item this handler was registered on.
     */
    public final SliderSettingItem slider;

    public KnobReleaseHandler(SettingsScreen settingsScreen, SliderSettingItem sliderSettingItem, int variant) {
        this.variant = variant;
        this.screen = settingsScreen;
        this.slider = sliderSettingItem;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                TitledLayout titledLayout = this.screen.titledLayout;
                if (titledLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titledLayout");
                    throw null;
                }
                titledLayout.setScrollingEnabled(true);
                // Math.round on a float returns an int, so a knob at 249.6 stores 250 under
                // long_click_delay.
                int round = Math.round(this.slider.getValue());
                MinesweeperHostActivity activity = this.screen.activity;
                Intrinsics.checkNotNullParameter(activity, "<this>");
                SharedPreferences.Editor edit = AndroidUtils.getPreferences(activity).edit();
                edit.putInt("long_click_delay", round);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                edit.apply();
                return Unit.INSTANCE;
            case 1:
                TitledLayout titledLayout2 = this.screen.titledLayout;
                if (titledLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titledLayout");
                    throw null;
                }
                titledLayout2.setScrollingEnabled(true);
                int round2 = Math.round(this.slider.getValue());
                MinesweeperHostActivity activity2 = this.screen.activity;
                Intrinsics.checkNotNullParameter(activity2, "<this>");
                SharedPreferences.Editor edit2 = AndroidUtils.getPreferences(activity2).edit();
                edit2.putInt("vibration_intensity", round2);
                edit2.apply();
                SettingsScreen settingsScreen = this.screen;
                // The tester gets round2, the value just saved, so the test vibration matches the
                // stored intensity.
                VibrationTester vibrationTester = new VibrationTester(settingsScreen, round2, 2);
                AnimationThread animationThread = new AnimationThread(0, vibrationTester);
                animationThread.start();
                return Unit.INSTANCE;
            default:
                TitledLayout titledLayout3 = this.screen.titledLayout;
                if (titledLayout3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titledLayout");
                    throw null;
                }
                titledLayout3.setScrollingEnabled(true);
                // The slider runs 0 to 150 and is stored as a fraction: a knob at 75.4 rounds to
                // 75 and stores 0.75, and SettingsScreen multiplies by 100 when reading it back.
                float round3 = Math.round(this.slider.getValue()) / 100.0f;
                MinesweeperHostActivity activity3 = this.screen.activity;
                Intrinsics.checkNotNullParameter(activity3, "<this>");
                SharedPreferences.Editor edit3 = AndroidUtils.getPreferences(activity3).edit();
                edit3.putFloat("animation_speed", round3);
                edit3.apply();
                return Unit.INSTANCE;
        }
    }
}
