/*
 * Base for animations that yield a value. getValue turns a view time into interpolator-shaped
 * progress through InterpolatedAnimation and passes it to the subclass's interpolate.
 */
package animation;

import android.view.animation.Interpolator;

public abstract class ValueAnimation extends InterpolatedAnimation {
    public Float startValue;
    public Float endValue;
    public abstract Float interpolate(float progress);

    public ValueAnimation(long duration, Interpolator interpolator) {
        super(duration, interpolator);
    }

    public final Object getValue(long viewTime) {
        return interpolate(getProgress(viewTime));
    }
}
