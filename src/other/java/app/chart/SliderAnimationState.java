/*
 * Holds the slider's seven animation tweens (label, start and end icon, start and end track, start
 * and end halo) together with its params and geometry. SliderRenderer samples these tweens on
 * every frame.
 */
package app.chart;

import android.view.animation.LinearInterpolator;

import animation.FloatTween;

import app.util.IntListCodec;

import checks.NullChecks;

import java.util.ArrayList;

public final class SliderAnimationState extends IntListCodec {
    /**
     * A tween from 0 to 0 with zero duration, used as the starting value of every slot.
     */
    public static final FloatTween DEFAULT_ANIMATION = new FloatTween(0.0f, 0.0f, 0L, new LinearInterpolator());
    public final SliderParams params;
    public final SliderState bounds;
    public FloatTween labelAnimation;
    public FloatTween startIconAnimation;
    public FloatTween endIconAnimation;
    public FloatTween startTrackAnimation;
    public FloatTween endTrackAnimation;
    public FloatTween startHaloAnimation;
    public FloatTween endHaloAnimation;

    public SliderAnimationState(SliderParams params, SliderState bounds) {
        super();
        // A null params or bounds throws here, before any field is set.
        NullChecks.checkParameterNotNull(params, "params");
        NullChecks.checkParameterNotNull(bounds, "bounds");
        new ArrayList();
        this.params = params;
        this.bounds = bounds;
        // All seven slots start out holding this same shared instance. Assigning a new tween to
        // one slot leaves the others unchanged.
        FloatTween defaultAnimation = DEFAULT_ANIMATION;
        this.labelAnimation = defaultAnimation;
        this.startIconAnimation = defaultAnimation;
        this.endIconAnimation = defaultAnimation;
        this.startTrackAnimation = defaultAnimation;
        this.endTrackAnimation = defaultAnimation;
        this.startHaloAnimation = defaultAnimation;
        this.endHaloAnimation = defaultAnimation;
    }
}
