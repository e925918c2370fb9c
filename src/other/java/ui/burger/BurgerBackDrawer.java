/*
 * Draws the three-line icon that morphs between a menu and a back arrow. While the state's
 * animator runs, each line is interpolated from startIcon to endIcon. The whole icon is then
 * rotated about its centre by an angle blended between fromProgress and toProgress. When the
 * animator is idle, backActive picks a fixed icon instead. Lines are held in unit coordinates and
 * are scaled into the label helper's icon bounds before being drawn with a round-capped stroke.
 */
package ui.burger;

import app.touch.ButtonLabelMeasurer;
import app.touch.ButtonRenderer;
import app.touch.InvalidateCallback;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;

import geometry.Line;

import utils.AndroidUtils;

import core.AdHelper;

public final class BurgerBackDrawer extends ButtonRenderer {
    public final Paint strokePaint;
        public final BurgerBackButton2 params2;

    public BurgerBackDrawer(BurgerBackButton2 burgerBackParams, ButtonLabelMeasurer labelMeasurer, InvalidateCallback invalidateCallback) {
        super(burgerBackParams, labelMeasurer, invalidateCallback);

        params2 = burgerBackParams;

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void drawLabel(Canvas canvas, int color, long time) {
        BurgerBackState animator = params2.animationState;
        BurgerBackIcon icon;

        if (animator.progressAnimator.isRunning(time)) {
            float linear = animator.progressAnimator.getProgress(time);
            // Blends the rotation by progress. With fromProgress 0, toProgress 180 and progress
            // 0.25, rotation is 0.75*0 + 0.25*180 = 45.
            float rotation = (1 - linear) * animator.fromProgress + linear * animator.toProgress;
            BurgerBackIcon start = animator.startIcon;
            BurgerBackIcon end = animator.endIcon;
            Line line1 = start.line1.interpolate(end.line1, linear);
            Line line2 = start.line2.interpolate(end.line2, linear);
            Line line3 = start.line3.interpolate(end.line3, linear);
            // (0.5, 0.5) is the centre of the unit square that the icon coordinates use, so the
            // rotation keeps the icon centred.
            PointF center = new PointF(0.5f, 0.5f);
            icon = new BurgerBackIcon(
                    line1.rotate(rotation, center),
                    line2.rotate(rotation, center),
                    line3.rotate(rotation, center)
            );
        } else {
            icon = params2.backActive
                ? BurgerBackIcons.backIcon
                : BurgerBackIcons.menuIcon;
        }

        strokePaint.setColor(color);

        RectF bounds = labelHelper.getIconBounds();
        // With no bounds nothing is drawn, although the paint colour has already been updated.
        if (bounds == null) return;

        // The stroke is 8.4% of the bounds height, so bounds 50 px tall give a 4.2 px stroke.
        strokePaint.setStrokeWidth(bounds.height() * 0.084f);

        PointF origin = new PointF(bounds.left, bounds.top);
        SizeF size = AdHelper.toSize(bounds);
        // Maps each unit-space line into the bounds, with origin as the top-left corner and size
        // as the extent.
        Line scaled1 = icon.line1.scale(origin, size);
        Line scaled2 = icon.line2.scale(origin, size);
        Line scaled3 = icon.line3.scale(origin, size);

        AndroidUtils.drawLine(canvas, scaled1, strokePaint);
        AndroidUtils.drawLine(canvas, scaled2, strokePaint);
        AndroidUtils.drawLine(canvas, scaled3, strokePaint);
    }
}
