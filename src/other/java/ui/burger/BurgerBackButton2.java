/*
 * Button state whose icon is always reported present and whose animation state is a
 * BurgerBackState built from the inherited theme. backActive picks which fixed icon the drawer
 * shows when no animation is running.
 */
package ui.burger;

import app.touch.ButtonAnimationSet;
import app.touch.ButtonState;

import android.content.Context;

public final class BurgerBackButton2 extends ButtonState {
        public boolean backActive = false;

    public final boolean hasAnimation;

    public final BurgerBackState animationState;

    @Override
    public final ButtonAnimationSet getAnimationState() {
        return animationState;
    }

    @Override
    public final boolean getHasIcon() {
        return hasAnimation;
    }

    public BurgerBackButton2(Context context) {
        super(context);
        hasAnimation = true;
        animationState = new BurgerBackState(theme);
    }
}
