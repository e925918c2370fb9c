/*
 * Blends between two theme colors over a given duration, which defaults to 300 ms with a
 * decelerating curve. Both colors are read from the current theme on each getCurrentColor call, so
 * a theme set through setTheme changes the result without restarting the transition.
 */
package animation;

import I0.ColorInterpolator;

import android.view.animation.DecelerateInterpolator;

import h5.l_2;

import i5.h_2;

import o4.Theme;
import o4.ThemeAware;

public final class ThemeColorTransition extends InterpolatedAnimation implements ThemeAware {
    public l_2 endColorSelector;
    public l_2 startColorSelector;
    public Theme theme;

    public ThemeColorTransition(long duration, DecelerateInterpolator interpolator, Theme theme) {
        super(duration, interpolator);
        h_2.e(theme, "theme");
        this.theme = theme;
        // Kinds 1 and 2 both select highlightColor. The blend therefore runs between equal colors
        // unless a caller assigns other selectors to these public fields.
        this.startColorSelector = new ThemeColorSelector(1);
        this.endColorSelector = new ThemeColorSelector(2);
    }

    public final int getCurrentColor(long time) {
        int startColor = ((Number) this.startColorSelector.i(this.theme)).intValue();
        int endColor = ((Number) this.endColorSelector.i(this.theme)).intValue();
        return ColorInterpolator.blendColors(getProgress(time), startColor, endColor);
    }

    @Override
    public final void setTheme(Theme theme) {
        h_2.e(theme, "<set-?>");
        this.theme = theme;
    }

    public ThemeColorTransition(long duration, Theme theme) {
        this(duration, new DecelerateInterpolator(), theme);
        h_2.e(theme, "theme");
    }

    public ThemeColorTransition(Theme theme) {
        this(300L, theme);
        h_2.e(theme, "theme");
    }
}
