/*
 * Fades a theme color out over 300 ms with a decelerating curve. The color comes from
 * ThemeColorSelector kind 0 (highlightColor) and is read from the current theme on each call, so a
 * theme set through setTheme takes effect mid-fade.
 */
package animation;

import I0.ColorInterpolator;

import android.view.animation.DecelerateInterpolator;

import h5.l_2;

import i5.h_2;

import o4.Theme;
import o4.ThemeAware;

public final class FadeOutThemeColor extends InterpolatedAnimation implements ThemeAware {
    public l_2 colorSelector;
    public Theme theme;

    public FadeOutThemeColor(Theme theme) {
        super(300L, new DecelerateInterpolator());
        h_2.e(theme, "theme");
        this.theme = theme;
        this.colorSelector = new ThemeColorSelector(0);
    }

    // The theme color faded out as the animation progresses
    public final int getCurrentColor(long time) {
        // The factor passed to applyAlpha is 1 minus progress: progress 0.25 gives 0.75, and
        // progress 1 gives 0.
        return ColorInterpolator.applyAlpha(((Number) this.colorSelector.i(this.theme)).intValue(), 1.0f - getProgress(time));
    }

    @Override
    public final void setTheme(Theme theme) {
        h_2.e(theme, "<set-?>");
        this.theme = theme;
    }
}
