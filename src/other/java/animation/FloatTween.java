/*
 * Tweens a float between startValue and endValue, using progress that the interpolator has already
 * shaped.
 */
package animation;

import android.view.animation.BaseInterpolator;

public final class FloatTween extends ValueAnimation {
    public FloatTween(float startValue, float endValue, long duration, BaseInterpolator interpolator) {
        super(duration, interpolator);
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public final Float interpolate(float progress) {
        // Example: start 10, end 20, progress 0.5 gives 10 + 0.5 * 10 = 15.
        final Float difference = endValue - startValue;
        return startValue + progress * difference;
    }
}
