/*
 * Owns the three color animations that drive a button's look, rippleAnimation, fadeInAnimation and
 * fadeOutAnimation, all also held in the animations list. The constructor creates them by kind and
 * registers them; startAnimations and updateAnimations restart all three at one moment with
 * different theme color selectors, and isAnimating reports whether any is still running. Start
 * times come from SystemClock.uptimeMillis, so times passed to isAnimating must use the same
 * clock. The renderer reads these fields on each frame to pick fill, stroke and label colors.
 */
package app.touch;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

import animation.FadeOutThemeColor;
import animation.InterpolatedAnimation;
import animation.ThemeColorSelector;
import animation.ThemeColorTransition;

import lang.NullChecks;

import theme.Theme;
import theme.Themed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ButtonAnimationSet extends Themed {
    public FadeOutThemeColor rippleAnimation;
    public ThemeColorTransition fadeInAnimation;
    public ThemeColorTransition fadeOutAnimation;

    /**
     * Every animation registered by addAnimations; isAnimating scans only this list, so an
     * animation left out of it is never reported as running.
     */
    public final ArrayList animations;

    public ButtonAnimationSet(Theme theme, int kind) {
        // Chaining to the byte constructor first creates the animations list, which addAnimations
        // below needs.
        this(theme, (byte) 0);
        NullChecks.checkNotNull(theme, "theme");
        switch (kind) {
            // Kind 1 gives the fade-in a 1000L duration with a DecelerateInterpolator; any other
            // kind uses the 1000L constructor without an interpolator argument. Both build the
            // same three types in the same order.
            case 1:
                FadeOutThemeColor fadeOutThemeColor = new FadeOutThemeColor(theme);
                this.rippleAnimation = fadeOutThemeColor;
                ThemeColorTransition themeColorTransition = new ThemeColorTransition(1000L, new DecelerateInterpolator(), theme);
                this.fadeInAnimation = themeColorTransition;
                ThemeColorTransition fadeOutTransition = new ThemeColorTransition(theme);
                this.fadeOutAnimation = fadeOutTransition;

                // The same three objects go into the list and to attach, so the list and the
                // fields refer to one set.
                this.addAnimations(new InterpolatedAnimation[]{fadeOutThemeColor, themeColorTransition, fadeOutTransition});
                attach(fadeOutThemeColor, themeColorTransition, fadeOutTransition);
                return;
            default:
                FadeOutThemeColor fadeOutActiveAnimation = new FadeOutThemeColor(theme);
                this.rippleAnimation = fadeOutActiveAnimation;
                ThemeColorTransition themeColorTransition2 = new ThemeColorTransition(1000L, theme);
                this.fadeInAnimation = themeColorTransition2;
                ThemeColorTransition fadeOutTransition2 = new ThemeColorTransition(theme);
                this.fadeOutAnimation = fadeOutTransition2;

                this.addAnimations(new InterpolatedAnimation[]{fadeOutActiveAnimation, themeColorTransition2, fadeOutTransition2});
                attach(fadeOutActiveAnimation, themeColorTransition2, fadeOutTransition2);
        }
    }

    public final void addAnimations(InterpolatedAnimation... items) {
        for (InterpolatedAnimation animation : items) {
            this.animations.add(animation);
        }
    }

    public void startAnimations() {
        // One timestamp for all three keeps them in lockstep; each gets fresh selectors 10 to 14
        // before restarting.
        long now = SystemClock.uptimeMillis();
        FadeOutThemeColor fadeOutThemeColor = this.rippleAnimation;
        ThemeColorSelector startRippleAnimationColor = new ThemeColorSelector(10);
        fadeOutThemeColor.getClass();
        fadeOutThemeColor.colorSelector = startRippleAnimationColor;
        fadeOutThemeColor.setStartTime(now);

        ThemeColorTransition fadeInAnimation = this.fadeInAnimation;
        ThemeColorSelector fadeInStartColor = new ThemeColorSelector(11);
        fadeInAnimation.getClass();
        fadeInAnimation.startColorSelector = fadeInStartColor;

        ThemeColorSelector fadeInEndColor = new ThemeColorSelector(12);
        fadeInAnimation.getClass();
        fadeInAnimation.endColorSelector = fadeInEndColor;

        fadeInAnimation.setStartTime(now);

        ThemeColorTransition fadeOutAnimation = this.fadeOutAnimation;
        ThemeColorSelector colorSelector = new ThemeColorSelector(13);
        fadeOutAnimation.getClass();
        fadeOutAnimation.startColorSelector = colorSelector;
        ThemeColorSelector kolorSelector = new ThemeColorSelector(14);
        fadeOutAnimation.getClass();
        fadeOutAnimation.endColorSelector = kolorSelector;
        fadeOutAnimation.setStartTime(now);
    }

    public final boolean isAnimating(long when) {
        Collection animationsCol = this.animations;
        boolean z = false;
        // The instanceof test always holds here, so this is just an emptiness check: an empty list
        // yields false.
        if (!(animationsCol instanceof Collection) || !animationsCol.isEmpty()) {
            Iterator eachAnimation = animationsCol.iterator();
            // Loops until an animation reports running at when, which returns true; running off
            // the end returns false.
            do {
                if (!eachAnimation.hasNext()) {
                    return z;
                }
            } while (!((InterpolatedAnimation) eachAnimation.next()).isRunning(when));

            z = true;
        }
        return z;
    }

    public void updateAnimations(long now) {
        // Mirrors startAnimations with selectors 5 to 9, but uses the caller's time instead of
        // reading the clock.
        FadeOutThemeColor fadeOutThemeColor = this.rippleAnimation;
        ThemeColorSelector themeColorSelector = new ThemeColorSelector(5);
        fadeOutThemeColor.getClass();
        fadeOutThemeColor.colorSelector = themeColorSelector;
        fadeOutThemeColor.setStartTime(now);

        ThemeColorTransition themeColorTransition = this.fadeInAnimation;
        ThemeColorSelector fadeInColorSelector = new ThemeColorSelector(6);
        themeColorTransition.getClass();
        themeColorTransition.startColorSelector = fadeInColorSelector;

        ThemeColorSelector terminationColorSelector = new ThemeColorSelector(7);
        themeColorTransition.getClass();
        themeColorTransition.endColorSelector = terminationColorSelector;
        themeColorTransition.setStartTime(now);

        ThemeColorTransition themeColorTransition2 = this.fadeOutAnimation;
        ThemeColorSelector thePaletaColorSelector = new ThemeColorSelector(8);
        themeColorTransition2.getClass();
        themeColorTransition2.startColorSelector = thePaletaColorSelector;

        ThemeColorSelector zamzamColorSelector = new ThemeColorSelector(9);
        themeColorTransition2.getClass();
        themeColorTransition2.endColorSelector = zamzamColorSelector;
        themeColorTransition2.setStartTime(now);
    }

    /**
     * Sets up only the theme and the empty list; the animation fields stay null, so the other
     * methods need the (Theme, int) constructor.
     */
    public ButtonAnimationSet(Theme theme, byte unused) {
        super(theme);
        NullChecks.checkNotNull(theme, "theme");
        this.animations = new ArrayList();
    }
}
