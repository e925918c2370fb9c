/*
 * Turns off scrolling of the settings screen's titled layout while a slider knob is held;
 * SettingsScreen creates one per slider, and KnobReleaseHandler turns scrolling back on at
 * release.
 */
package app.mainmenu;

import ee.britebex.android.ui.titledlayout.TitledLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class KnobGrabHandler implements Function0 {
    /**
     * Picks the slider this handler serves: 0 long-press delay, 1 vibration intensity, any other
     * value animation speed, as passed by SettingsScreen.initViews; every branch does the same
     * work.
     */
    public final int variant;
    public final SettingsScreen screen;

    public KnobGrabHandler(SettingsScreen settingsScreen, int variant) {
        this.variant = variant;
        this.screen = settingsScreen;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                TitledLayout titledLayout = this.screen.titledLayout;
                if (titledLayout != null) {
                    titledLayout.setScrollingEnabled(false);
                    return Unit.INSTANCE;
                }
                // Reached only if initViews has not yet assigned titledLayout; the call always
                // throws, so the throw null after it never runs.
                Intrinsics.throwUninitializedPropertyAccessException("titledLayout");
                throw null;
            case 1:
                TitledLayout titledLayout2 = this.screen.titledLayout;
                if (titledLayout2 != null) {
                    titledLayout2.setScrollingEnabled(false);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("titledLayout");
                throw null;
            default:
                TitledLayout titledLayout3 = this.screen.titledLayout;
                if (titledLayout3 != null) {
                    titledLayout3.setScrollingEnabled(false);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("titledLayout");
                throw null;
        }
    }
}
