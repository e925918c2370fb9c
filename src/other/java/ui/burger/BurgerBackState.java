/*
 * Holds the morph animation state: one 1200 ms animation with strong deceleration (factor 5), the
 * icons it morphs between, and the rotation endpoints that the drawer blends.
 */
package ui.burger;

import android.view.animation.DecelerateInterpolator;

import animation.InterpolatedAnimation;

import app.touch.ButtonAnimationSet;

import theme.Theme;

public final class BurgerBackState extends ButtonAnimationSet {
    public final InterpolatedAnimation progressAnimator =
        new InterpolatedAnimation(1200L,
                new DecelerateInterpolator(5.0f));

    public BurgerBackIcon startIcon = BurgerBackIcons.menuIcon;
    public BurgerBackIcon endIcon = BurgerBackIcons.backIcon;

    public float fromProgress;

    public float toProgress;

    public BurgerBackState(Theme theme) {
        super(theme, 0);
        // Registers progressAnimator with the inherited animation set.
        addAnimations(progressAnimator);
    }

}
