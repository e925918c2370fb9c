package animation;

import I0.ColorInterpolator;

import android.view.animation.Interpolator;

import com.google.android.gms.internal.measurement.v1_2;

/**
 * Progress runs from startTime to endTime in ms; the duration is the difference, so both ends must
 * move together.
 */
public class InterpolatedAnimation extends ColorInterpolator {
    public final Interpolator interpolator;
    public long endTime;
    // Start time of the progress in ms
    public long startTime = 0;

    public InterpolatedAnimation(long duration, Interpolator interpolator) {
        this.endTime = duration;
        this.interpolator = interpolator;
    }

    @Override
    public final boolean isFinished(long viewTime) {
        // Finished depends only on endTime, so a view time past the end reports done even if
        // setStartTime was never called.
        return viewTime >= endTime;
    }

    // Interpolated progress of the animation at the given time
    public final float getProgress(long viewTime) {
        // Divides by endTime minus startTime; a zero duration gives infinity or NaN here.
        final var linearProgress = (viewTime - startTime) / (float) (endTime - startTime);
        // The linear progress is passed through v1_2.f with 1f before the interpolator sees it.
        final var interpolatedValue = v1_2.f(linearProgress, 1f);
        return interpolator.getInterpolation(interpolatedValue);
    }

    public final void setStartTime(long tileStartTime) {
        // Adjust the end time so that the duration stays the same
        endTime += tileStartTime - startTime;
        startTime = tileStartTime;
    }
}
