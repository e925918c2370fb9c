/*
 * Draws one frame of a labelled slider: the current label faded by its distance from its snap
 * position, then the filled track circles and halo rings at the start and end, then the start and
 * end icons, tinted and faded. Each value comes from its tween while that tween runs at the
 * frame's uptime, and otherwise from the current value or the highlight flags. Geometry comes from
 * SliderState, tweens from SliderAnimationState, and colors and paints from SliderParams. At the
 * end it asks the listener for another frame while any tween still runs, which keeps animations
 * advancing.
 */
package app.chart;

import core.ColorInterpolator;

import collections.ListFunctions;

import drawing.AndroidUtils;

import animation.FloatTween;

import app.compat.AdAnalytics;

import app.util.IntListCodec;

import checks.NullChecks;

import com.google.android.gms.internal.measurement.v1_2;

import styling.Theme;

import layout.AdHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.List;

import ui.canvasview.Drawer;

public final class SliderRenderer extends Drawer {
    public final SliderParams params;
    public final SliderState state;
    public final SliderAnimationState animations;
    public final SliderListener callback;
    public final Drawable startIcon;
    public final Drawable endIcon;

    /**
     * Both icons are loaded once here by resource id and each is passed through v1_2.h. A null at
     * either step throws immediately rather than at draw time.
     */
    public SliderRenderer(SliderParams params, SliderState state, SliderAnimationState animations, SliderListener callback) {
        super(null);
        NullChecks.checkParameterNotNull(params, "params");
        NullChecks.checkParameterNotNull(state, "bounds");
        this.params = params;
        this.state = state;
        this.animations = animations;
        this.callback = callback;
        Context context = params.context;
        Drawable cachedCheck = AdAnalytics.getCachedDrawable(context, 2131230873);
        NullChecks.checkNotNull(cachedCheck);
        Drawable checkDrawable = v1_2.h(cachedCheck);
        NullChecks.checkNotNull(checkDrawable);
        this.startIcon = checkDrawable;
        Drawable cachedChevron = AdAnalytics.getCachedDrawable(context, 2131230874);
        NullChecks.checkNotNull(cachedChevron);
        Drawable chevronDrawable = v1_2.h(cachedChevron);
        NullChecks.checkNotNull(chevronDrawable);
        this.endIcon = chevronDrawable;
    }

    @Override
    public final void draw(Canvas canvas) {
        NullChecks.checkParameterNotNull(canvas, "canvas");
        // One timestamp per frame means every tween is sampled at the same instant, and the final
        // redraw check agrees with what was drawn.
        long now = SystemClock.uptimeMillis();
        SliderParams sliderParams = this.params;
        Paint paint = sliderParams.labelPaint;
        SliderAnimationState anims = this.animations;
        FloatTween labelAnim = anims.labelAnimation;
        // While the label tween runs, its value is the displayed position; once it is idle, the
        // stored currentValue is shown.
        float labelPos = labelAnim.isRunning(now) ? ((Number) labelAnim.valueAt(now)).floatValue() : anims.bounds.currentValue;
        int labelIndex = this.state.indexForPosition(labelPos);
        List list = sliderParams.labels;
        NullChecks.checkParameterNotNull(list, "<this>");
        // An index outside the label list gives null, which falls back to the placeholder text
        // instead of throwing.
        String label = (String) (labelIndex >= 0 && labelIndex < list.size() ? list.get(labelIndex) : null);
        if (label == null) {
            label = "No label";
        }
        Object labelPositions = this.state.labelPositions;
        NullChecks.checkParameterNotNull(labelPositions, "<this>");
        // Snap position of that label. If labelPositions is too short, for instance before
        // computeLabelPositions has run, it counts as 0.
        Float snapPos = (Float) (labelIndex >= 0 && labelIndex < ((List) labelPositions).size() ? ((List) labelPositions).get(labelIndex) : null);
        float distance = snapPos != null ? snapPos : 0.0f;
        float delta = Math.abs(labelPos - distance);
        // Opacity falls linearly from 1 at the snap position to 0 at 40% of the width away.
        // Example: width 100 gives a window of 40, a delta of 10 gives 1 - 10/40 = 0.75, and any
        // delta over 40 gives 0.
        float opacity = this.state.width() * 0.4f;
        if (delta > opacity) {
            opacity = 0.0f;
        } else {
            opacity = 1.0f - (delta / opacity);
        }
        paint.setColor(ColorInterpolator.withAlpha(sliderParams.theme.labelColor, opacity));
        Rect textBounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), textBounds);
        // The state places the measured text box. Shifting x by snap minus current position makes
        // the label slide with the drag and return to the placed x when the two match.
        RectF labelRect = AdHelper.place(this.state, new RectF(textBounds));
        PointF labelPoint = new PointF(labelRect.centerX(), labelRect.bottom);
        canvas.drawText(label, labelPoint.x + distance - labelPos, labelPoint.y, paint);
        SliderParams animParams = anims.params;
        // A highlighted start pins track and halo progress at 1; otherwise a running tween is
        // sampled and an idle one gives 0.
        float startTrackProgress = animParams.startHighlighted ? 1.0f : anims.startTrackAnimation.isRunning(now) ? ((Number) anims.startTrackAnimation.valueAt(now)).floatValue() : 0.0f;
        float startHaloProgress = animParams.startHighlighted ? 1.0f : anims.startHaloAnimation.isRunning(now) ? ((Number) anims.startHaloAnimation.valueAt(now)).floatValue() : 0.0f;
        boolean startVisible = sliderParams.startHighlighted;
        List startAnimations = ListFunctions.listOf(new FloatTween[]{anims.startTrackAnimation, anims.startHaloAnimation});
        // Start circles are drawn while highlighted or while either start tween still runs, so a
        // fade-out completes before they stop being drawn.
        boolean startActive = false;
        if (!startAnimations.isEmpty()) {
            Iterator iterator = startAnimations.iterator();
            while (iterator.hasNext()) {
                if (((FloatTween) iterator.next()).isRunning(now)) {
                    startActive = true;
                    break;
                }
            }
        }
        Paint trackPaint = sliderParams.trackPaint;
        Paint haloPaint = sliderParams.haloPaint;
        if (startVisible || startActive) {
            RectF trackRect = this.state.startTrackBounds;
            int startColor = sliderParams.theme.accentColor;
            trackPaint.setColor(ColorInterpolator.withAlpha(startColor, startTrackProgress));
            // Filled circle inscribed in the track bounds, with a radius of half their height.
            AndroidUtils.drawCircle(canvas, AdHelper.center(trackRect), trackRect.height() / 2.0f, trackPaint);
            float startStrokeWidth = this.state.strokeWidth;
            haloPaint.setColor(ColorInterpolator.withAlpha(startColor, startHaloProgress));
            haloPaint.setStrokeWidth(startStrokeWidth);
            // The halo radius is pulled in by one stroke width so the stroked ring stays inside
            // the filled circle's edge.
            AndroidUtils.drawCircle(canvas, AdHelper.center(trackRect), trackRect.height() / 2.0f - startStrokeWidth, haloPaint);
        }
        // Without a running tween, the start icon is hidden when selectedIndex is 0 or less and
        // fully shown otherwise.
        float startIconProgress = anims.startIconAnimation.isRunning(now) ? ((Number) anims.startIconAnimation.valueAt(now)).floatValue() : animParams.selectedIndex <= 0 ? 0.0f : 1.0f;
        // Progress is clamped to 0..1 and scaled to an 8-bit alpha; for example, 0.2 gives 51.
        int startIconAlpha = startIconProgress > 1.0f ? 255 : startIconProgress < 0.0f ? 0 : IntListCodec.roundToInt(startIconProgress * 255.0f);
        Drawable startIcon = this.startIcon;
        startIcon.setAlpha(startIconAlpha);
        Theme theme = sliderParams.theme;
        // The tint is blended between iconColor and iconActiveColor by the start track progress.
        // MULTIPLY then applies it over the icon's own colors.
        int startIconColor = ColorInterpolator.blend(startTrackProgress, theme.iconColor, theme.iconActiveColor);
        startIcon.setColorFilter(new PorterDuffColorFilter(startIconColor, PorterDuff.Mode.MULTIPLY));
        // The icon draws within whatever bounds it already holds; this method never sets them.
        startIcon.draw(canvas);
        // The end side mirrors the start side, using the end highlight flag and the end tweens.
        float endTrackProgress = animParams.endHighlighted ? 1.0f : anims.endTrackAnimation.isRunning(now) ? ((Number) anims.endTrackAnimation.valueAt(now)).floatValue() : 0.0f;
        float endHaloProgress = animParams.endHighlighted ? 1.0f : anims.endHaloAnimation.isRunning(now) ? ((Number) anims.endHaloAnimation.valueAt(now)).floatValue() : 0.0f;
        boolean endVisible = sliderParams.endHighlighted;
        List endAnimations = ListFunctions.listOf(new FloatTween[]{anims.endTrackAnimation, anims.endHaloAnimation});
        boolean endActive = false;
        if (!endAnimations.isEmpty()) {
            Iterator iterator = endAnimations.iterator();
            while (iterator.hasNext()) {
                if (((FloatTween) iterator.next()).isRunning(now)) {
                    endActive = true;
                    break;
                }
            }
        }
        if (endVisible || endActive) {
            RectF trackRect = this.state.endTrackBounds;
            int endColor = sliderParams.theme.accentColor;
            trackPaint.setColor(ColorInterpolator.withAlpha(endColor, endTrackProgress));
            AndroidUtils.drawCircle(canvas, AdHelper.center(trackRect), trackRect.height() / 2.0f, trackPaint);
            float endStrokeWidth = this.state.strokeWidth;
            haloPaint.setColor(ColorInterpolator.withAlpha(endColor, endHaloProgress));
            haloPaint.setStrokeWidth(endStrokeWidth);
            AndroidUtils.drawCircle(canvas, AdHelper.center(trackRect), trackRect.height() / 2.0f - endStrokeWidth, haloPaint);
        }
        // The end icon is hidden once selectedIndex reaches the last label index; for example,
        // with 5 labels, index 4 or more gives 0.
        float endIconProgress = anims.endIconAnimation.isRunning(now) ? ((Number) anims.endIconAnimation.valueAt(now)).floatValue() : animParams.selectedIndex >= ListFunctions.lastIndex((List) animParams.labels) ? 0.0f : 1.0f;
        int endIconAlpha = endIconProgress > 1.0f ? 255 : endIconProgress < 0.0f ? 0 : IntListCodec.roundToInt(endIconProgress * 255.0f);
        Drawable endIcon = this.endIcon;
        endIcon.setAlpha(endIconAlpha);
        int endIconColor = ColorInterpolator.blend(endTrackProgress, theme.iconColor, theme.iconActiveColor);
        endIcon.setColorFilter(new PorterDuffColorFilter(endIconColor, PorterDuff.Mode.MULTIPLY));
        endIcon.draw(canvas);
        // If any of the seven tweens still runs, one redraw is requested and the method returns at
        // the first match, so it asks at most once per frame.
        List allAnimations = ListFunctions.listOf(new FloatTween[]{anims.labelAnimation, anims.startIconAnimation, anims.endIconAnimation, anims.startTrackAnimation, anims.endTrackAnimation, anims.startHaloAnimation, anims.endHaloAnimation});
        if (!allAnimations.isEmpty()) {
            Iterator iterator = allAnimations.iterator();
            while (iterator.hasNext()) {
                if (((FloatTween) iterator.next()).isRunning(now)) {
                    this.callback.requestRedraw();
                    return;
                }
            }
        }
    }
}
