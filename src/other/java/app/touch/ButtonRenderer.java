/*
 * Paints a button in layers on each draw: an optional background, a fill, an outline, then the
 * label and icon. Each layer's color comes from ButtonState flags (enabled, checked or pressing,
 * animated) and from the animations in its ButtonAnimationSet, sampled at one uptime timestamp per
 * frame; some states skip the fill or outline. Geometry comes from the ButtonLabelMeasurer. While
 * any animation runs, the draw ends by calling the invalidate callback.
 */
package app.touch;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.SizeF;

import animation.ThemeColorTransition;

import ui.canvasview.Drawer;

import color.ColorInterpolator;

import lang.NullChecks;

import util.AdHelper;

public class ButtonRenderer extends Drawer {
    public final ButtonState params;
    public final ButtonLabelMeasurer labelHelper;
    public final InvalidateCallback iconHelper;

    public ButtonRenderer(ButtonState params, ButtonLabelMeasurer labelHelper, InvalidateCallback iconHelper) {
        super(null);

        // Only params is null-checked; the two helpers are stored as given and used on every draw.
        NullChecks.checkNotNull(params, "params");

        this.params = params;
        this.labelHelper = labelHelper;
        this.iconHelper = iconHelper;
    }

    @Override
    public final void draw(Canvas canvas) {
        NullChecks.checkNotNull(canvas, "canvas");

        // One timestamp, on the same uptime clock the animations start from, is shared by all
        // layers so they agree within a frame.
        long now = SystemClock.uptimeMillis();
        boolean active = params.checked || params.pressing;
        boolean enabled = params.enabled;

        if (params.visible) {
            int fillColor = params.colors.backgroundColor;

            RectF backgroundRect = labelHelper.getPaddedRect();
            SizeF backgroundSize = AdHelper.sizeOf(labelHelper.getPaddedRect());
            // Half the shorter side as corner radius makes a pill: a 100 by 40 rect gets radius
            // 20.
            float radius = Math.min(backgroundSize.getWidth(), backgroundSize.getHeight()) / 2.0f;
            params.fillPaint.setColor(fillColor);
            canvas.drawRoundRect(backgroundRect, radius, radius, params.fillPaint);
        }

        fill:
        {
            int currentFillColor;
            // Enabled and active: active color. Enabled and idle: ripple color only while fade-in
            // runs, else no fill. Disabled: ripple color while fade-in runs, else idle color if
            // animated, else no fill.
            if (enabled) {
                if (active) {
                    currentFillColor = params.colors.activeColor;
                } else {
                    if (!params.getAnimator().fadeInAnimation.isRunning(now)) {
                        break fill;
                    }
                    currentFillColor = params.getAnimator().rippleAnimation.getCurrentColor(now);
                }
            } else if (params.getAnimator().fadeInAnimation.isRunning(now)) {
                currentFillColor = params.getAnimator().rippleAnimation.getCurrentColor(now);
            } else {
                if (!params.animated) {
                    break fill;
                }
                currentFillColor = params.colors.idleColor;
            }

            RectF paddedRect = labelHelper.getPaddedRect();
            SizeF size = AdHelper.sizeOf(labelHelper.getPaddedRect());
            float csr = Math.min(size.getWidth(), size.getHeight()) / 2.0f;
            params.fillPaint.setColor(currentFillColor);
            canvas.drawRoundRect(paddedRect, csr, csr, params.fillPaint);
        }

        stroke:
        {
            int currentStrokeColor;
            // Outline follows the fill rules, except that during fade-in it takes the fade-in
            // color, or when not animated the fade-in start color mixed with its alpha-0 copy by
            // progress; an enabled idle button gets strokeColor, or the active color at alpha 0.
            if (enabled) {
                if (active) {
                    currentStrokeColor = params.colors.activeColor;
                } else if (params.getAnimator().fadeInAnimation.isRunning(now)) {
                    if (params.animated) {
                        currentStrokeColor = params.getAnimator().fadeInAnimation.getCurrentColor(now);
                    } else {
                        ThemeColorTransition fillStrokeColor = params.getAnimator().fadeInAnimation;
                        int fillColorBefore = ((Number) fillStrokeColor.startColorSelector.select(fillStrokeColor.theme)).intValue();
                        int fillColorBeforeButFaded = ColorInterpolator.withAlpha(fillColorBefore, 0.0f);
                        currentStrokeColor = ColorInterpolator.blend(fillStrokeColor.progress(now), fillColorBefore, fillColorBeforeButFaded);
                    }
                } else {
                    currentStrokeColor = params.animated ? params.colors.strokeColor : ColorInterpolator.withAlpha(params.colors.activeColor, 0.0f);
                }
            } else if (params.getAnimator().fadeInAnimation.isRunning(now)) {
                if (params.animated) {
                    currentStrokeColor = params.getAnimator().fadeInAnimation.getCurrentColor(now);
                } else {
                    ThemeColorTransition fillStrokeColor = params.getAnimator().fadeInAnimation;
                    int fillColorBefore = ((Number) fillStrokeColor.startColorSelector.select(fillStrokeColor.theme)).intValue();
                    int fillColorBeforeButFaded = ColorInterpolator.withAlpha(fillColorBefore, 0.0f);
                    currentStrokeColor = ColorInterpolator.blend(fillStrokeColor.progress(now), fillColorBefore, fillColorBeforeButFaded);
                }
            } else {
                if (!params.animated) {
                    break stroke;
                }
                currentStrokeColor = params.colors.idleColor;
            }

            // The outline is inset by half the stroke width so it stays inside the bounds.
            RectF paddedRect = labelHelper.getPaddedRect();
            SizeF size = AdHelper.sizeOf(labelHelper.getPaddedRect());
            float csr = Math.min(size.getWidth(), size.getHeight()) / 2.0f;
            float paddingCorrection = params.strokePaint.getStrokeWidth() / 2.0f;

            // E.g. stroke width 4 on a 0..100 by 0..40 rect draws at 2..98 by 2..38 with radius 20
            // - 2 = 18.
            RectF strokeColorRectF = new RectF(paddedRect.left + paddingCorrection, paddedRect.top + paddingCorrection, paddedRect.right - paddingCorrection, paddedRect.bottom - paddingCorrection);
            float strokeRadius = csr - paddingCorrection;
            params.strokePaint.setColor(currentStrokeColor);
            canvas.drawRoundRect(strokeColorRectF, strokeRadius, strokeRadius, params.strokePaint);
        }

        int textColor;
        // Active label color when pressed or checked, the fade-out color while it runs, else the
        // plain label color; disabled buttons use idleLabelColor if animated, else idleColor.
        if (enabled) {
            if (active) {
                textColor = params.colors.activeLabelColor;
            } else if (params.getAnimator().fadeOutAnimation.isRunning(now)) {
                textColor = params.getAnimator().fadeOutAnimation.getCurrentColor(now);
            } else {
                textColor = params.colors.labelColor;
            }
        } else if (params.animated) {
            textColor = params.colors.idleLabelColor;
        } else {
            textColor = params.colors.idleColor;
        }
        drawLabel(canvas, textColor, now);

        boolean isAnimating = params.getAnimator().isAnimating(now);
        // invalidate is called only while an animation is running at now, so an idle button does
        // not trigger it.
        if (isAnimating) {
            iconHelper.invalidate();
        }
    }

    public void drawLabel(Canvas canvas, int color, long when) {
        NullChecks.checkNotNull(canvas, "canvas");

        String label = params.label;
        if (label != null) {
            // A null or blank label gives no position, so nothing is drawn for it.
            PointF textPosition = labelHelper.getTextPosition();
            if (textPosition != null) {
                params.textPaint.setColor(color);
                canvas.drawText(label, textPosition.x, textPosition.y, params.textPaint);
            }
        }

        Drawable icon = params.icon;
        if (icon != null) {
            RectF iconRect = labelHelper.getIconBounds();
            if (iconRect != null) {
                // Color is set again here because the label branch may have been skipped; the icon
                // is tinted with MULTIPLY using the same color as the text.
                params.textPaint.setColor(color);
                icon.setBounds(AdHelper.toRect(iconRect));
                icon.setColorFilter(params.textPaint.getColor(), PorterDuff.Mode.MULTIPLY);
                icon.draw(canvas);
            }
        }
    }
}
