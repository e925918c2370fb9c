/*
 * Draws one frame of a Minesweeper-style board onto an Android Canvas and decides whether another
 * frame must follow. draw runs the main pass: it takes the scale and pivot from the shared
 * animation state, adds a small random jitter, sizes the paints from the cell size, and works out
 * which cells are on screen. It then paints grid lines, marks, highlighted regions, cells and
 * icons, followed by the board-state path, the status text and the flagged border. cellColor,
 * drawCellMarks, drawGridLines and insetEdge are helpers used per cell during that pass. Every
 * animator lives in the rk object passed to the constructor, and draw reads it on every frame.
 */
package app.render;

import color.ColorInterpolator;

import grid.CellRange;

import collections.ArraysKt;
import collections.CollectionsKt;
import collections.MapsKt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.gesture.BoardBounds;
import app.gesture.Callback;
import app.gesture.Location;
import app.gesture.MinesweeperParams;

import app.support.AppUtils;

import app.ads.bridge.AdHelper;

import com.google.android.gms.internal.ads.Xs;
import com.google.android.gms.internal.ads.rk;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.internal.measurement.X1_2;
import com.google.android.gms.internal.measurement.v1_2;

import drawing.DrawContext;

import errors.MissingBranchException;

import runtime.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import animation.AnimationFrame;
import animation.BoardAnimations;
import animation.BoardState;
import animation.CellAnimator;
import animation.ColorAnimator;
import animation.ColorTransition;
import animation.EdgeAnimator;
import animation.FadeAnimator;
import animation.LineAnimator;
import animation.PulseAnimator;
import animation.RotationAnimator;
import animation.ShakeAnimator;

import random.AbstractPlatformRandom;
import random.Random;

import shape.CellPose;
import shape.Corner;
import shape.CornerKey;
import shape.CornerShape;
import shape.CornerStyleType;
import shape.LeftShape;
import shape.RightShape;

import cell.CellState;

import ranges.IntProgression;
import ranges.IntRange;

import compat.IntListCodec;

import ui.canvasview.Drawer;

/**
 * Extends Drawer and keeps no per-frame geometry of its own: positions, colors and layout flags
 * are read from params, bounds and animState each time draw runs.
 */
public final class BoardRenderer extends Drawer {
    public final MinesweeperParams params;
    public final BoardBounds bounds;
    public final rk animState;
    /**
     * Called on every frame while animating is set or an animation is still visible, so the host
     * keeps requesting frames.
     */
    public final Callback invalidator;
    /**
     * Called when draw finds nothing left to animate.
     */
    public final Callback callback;
    /**
     * True from the first frame that requested a redraw until the frame that finds nothing
     * visible, where it is reset just before callback runs.
     */
    public boolean animating;
    public final Drawable primaryIcon;
    public final Drawable secondaryIcon;
    public final Drawable tertiaryIcon;
    public final Drawable quaternaryIcon;

    /**
     * Keeps the collaborators and loads the four icon drawables from params.context, so
     * params.context must already be set when this runs.
     */
    public BoardRenderer(MinesweeperParams params, BoardBounds bounds, rk animState, Callback invalidator, Callback callback) {
        super(null);
        this.params = params;
        this.bounds = bounds;
        this.animState = animState;
        this.invalidator = invalidator;
        this.callback = callback;

        Context context = params.context;

        // Only the primary icon uses the flag resource; the other three load the same line
        // drawable and differ only in the tint draw gives each of them.
        this.primaryIcon = IntListCodec.getDrawable(context, R.drawable.flag);
        this.secondaryIcon = IntListCodec.getDrawable(context, R.drawable.line_vertical_single);
        this.tertiaryIcon = IntListCodec.getDrawable(context, R.drawable.line_vertical_single);
        this.quaternaryIcon = IntListCodec.getDrawable(context, R.drawable.line_vertical_single);
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");

        long time = SystemClock.uptimeMillis();
        ShakeAnimator shake = (ShakeAnimator) animState.i;
        boolean isShaking = shake.isActive(time);
        MinesweeperParams stateParams = (MinesweeperParams) animState.a;

        // While the shake animator runs, its frame overrides the resting scale, and updateLayout
        // must run before anything below measures cells.
        float scale = isShaking
                ? shake.frameAt(time).scale
                : stateParams.scale;
        this.params.updateLayout(scale);

        RectF screen = ((BoardBounds) animState.b).visibleRect();

        PointF targetPivot = null;

        PointF pivot = stateParams.pivot;
        PointF localPoint = stateParams.scaled(stateParams.scale);

        // The pivot is tested against the visible rectangle on each axis separately, so each edge
        // animator can react to its own axis.
        boolean isOutOfBoundsX = AdHelper.isOutOfBoundsX(screen, pivot.x);
        boolean isOutOfBoundsY = AdHelper.isOutOfBoundsY(screen, pivot.y);

        // During a shake the pivot comes only from the shake frame, and the per-axis edge and fade
        // logic below is skipped.
        if (((ShakeAnimator) this.animState.i).isActive(time))
        {
            AnimationFrame frame = ((ShakeAnimator) this.animState.i).frameAt(time);
            targetPivot = X1_2.i(frame.scale, frame.offset);
        }
        else {
            float targetX;
            float targetY;
            EdgeAnimator edgeAnimatorX = (EdgeAnimator) animState.j;
            EdgeAnimator edgeAnimatorY = (EdgeAnimator) animState.k;

            // Each axis takes its value from the first of three sources that applies: the edge
            // animator when its active flag is false, then a running fade, then the resting pivot
            // coordinate. The edge value is divided by the scale to bring it back to unscaled
            // units.
            if (!(edgeAnimatorX.active))
            {
                targetX = edgeAnimatorX.valueAt(isOutOfBoundsX, localPoint.x, time) / stateParams.scale;
            }
            else if (((FadeAnimator) animState.g).isActive(time))
            {
                targetX = ((FadeAnimator) animState.g).valueAt(time);
            }
            else {
                targetX = stateParams.pivot.x;
            }

            if (!(edgeAnimatorY.active))
            {
                targetY = edgeAnimatorY.valueAt(isOutOfBoundsY, localPoint.y, time) / stateParams.scale;
            }
            else if (((FadeAnimator) animState.h).isActive(time))
            {
                targetY = ((FadeAnimator) animState.h).valueAt(time);
            }
            else {
                targetY = stateParams.pivot.y;
            }

            // When the edge animator reports it should start, a new FadeAnimator replaces field g.
            // It runs from the current pivot x toward the x of the point animState.c returns for
            // that pivot, and from the next frame on it feeds the branch above.
            if (edgeAnimatorX.shouldStart(isOutOfBoundsX))
            {
                animState.g = new FadeAnimator(stateParams, stateParams.pivot.x, animState.c(stateParams.pivot).x, SystemClock.uptimeMillis());
            }

            if (edgeAnimatorY.shouldStart(isOutOfBoundsY))
            {
                this.animState.h = new FadeAnimator(stateParams, stateParams.pivot.y, this.animState.c(stateParams.pivot).y, SystemClock.uptimeMillis());
            }

            targetPivot = new PointF(targetX, targetY);
        }

        // The pivot for this frame is written into the layout params used by every drawing step
        // below.
        this.params.pivot = targetPivot;

        RotationAnimator rot = (RotationAnimator) this.animState.l;

        // The jitter state is updated at most once every 16 ms. On faster frames the stored angle
        // and offset are reused, so the motion does not speed up with the frame rate.
        if (time - rot.lastUpdate > 16) {
            rot.lastUpdate = time;
            Random random = Random.Default;

            random.getClass();

            AbstractPlatformRandom source = Random.defaultRandom;

            source.getClass();

            double randomValue;

            if (Double.isInfinite(2.0D) && !Double.isInfinite(2.141592653589793D) && !Double.isNaN(2.141592653589793D) && !Double.isInfinite(4.141592653589793D) && !Double.isNaN(4.141592653589793D)) {
                double nextDouble = source.getImpl().nextDouble();
                double half = 2;
                double step = (4.141592653589793D / half - 2.141592653589793D / half) * nextDouble;
                randomValue = 2.141592653589793D + step + step;
            } else {
                // The value is 2.141592653589793 plus a uniform fraction of 2.0, so it lies in the
                // half-open range from 2.141592653589793 to 4.141592653589793.
                randomValue = 2.141592653589793D + source.getImpl().nextDouble() * 2.0D;
            }

            // Rounding in the sum could land exactly on the upper bound, so the value is pulled to
            // the next lower double to keep the range half-open.
            if (randomValue >= 4.141592653589793D) {
                randomValue = Math.nextAfter(4.141592653589793D, Double.NEGATIVE_INFINITY);
            }

            double randomAngle = randomValue;

            // The random step is added to the stored angle, and the result is wrapped modulo
            // 6.283185307179586 so it stays in one turn.
            rot.angle = (float) ((rot.angle + randomAngle) % 6.283185307179586D);

            DecelerateInterpolator interpolator = new DecelerateInterpolator(3.0F);

            // Elapsed time since the rotation started, as a fraction of 2000 ms clamped to 0..1.
            // For example, 500 ms gives t = 0.25.
            float t = (float) (time - rot.startTime) / 2000L;
            if (t < 0.0F) {
                t = 0.0F;
            } else if (t > 1.0F) {
                t = 1.0F;
            }

            float value = interpolator.getInterpolation(t);

            // DecelerateInterpolator(3) gives 1-(1-t)^6. At t=0.5 that is 1-0.015625 = 0.984375,
            // so the offset is only 1.5625% of maxOffset. At t=0 it is the full maxOffset, and
            // from 2000 ms on it is zero.
            rot.offset = (1.0F - value) * rot.maxOffset;
        }

        PointF dir = X1_2.y(rot.angle, new PointF(1.0F, 0.0F), new PointF(0.0F, 0.0F));
        float offset = rot.offset;

        // The jitter becomes a translation of length offset along the direction X1_2.y derives
        // from the angle, and it is applied to the whole board.
        this.params.translation = X1_2.B(offset, dir);

        Context context = this.bounds.params.context;

        Intrinsics.checkNotNullParameter(context, "<this>");

        float baseTextSize = 18.0F;
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the status label is 18 sp scaled by the display
        // metrics and the user's font scale.
        float textSize = TypedValue.applyDimension(2, baseTextSize, context.getResources().getDisplayMetrics());

        wd paints = this.params.textPaint;

        ((Paint) paints.u).setTextSize(textSize);

        float cellSize = bounds.cellSize();
        // Mark text is half a cell tall. With 80 px cells the paint in field t gets a 40 px size.
        float markTextSize = cellSize * 0.5F;
        ((Paint) paints.t).setTextSize(markTextSize);

        // Grid line width scales with the cell: 70 px cells give a 2 px stroke.
        float strokeWidth = this.bounds.cellSize() / 35.0F;
        ((Paint) paints.s).setStrokeWidth(strokeWidth);

        BoardState boardState = (BoardState) this.animState.m;
        boolean isBoardStateActive = boardState.isActive(time);

        float cellSize2 = this.bounds.cellSize();
        SizeF size = AdHelper.sizeOf(this.bounds);
        PointF origin = this.bounds.params.scaled(this.bounds.params.scale);

        // Visible cell range: origin is the board's top-left on screen, negative when scrolled
        // past it. With origin.x = -250 and cellSize2 = 100, floor(2.5) gives startX = 2. A 1080
        // px width adds ceil(10.8) = 11, so endX = 13, clamped to columnCount - 1. Start values
        // below zero are raised to 0.
        int startX = (int) (float) Math.floor(-origin.x / cellSize2);
        int clampedStartX = startX < 0 ? 0 : startX;

        int startY = (int) (float) Math.floor(-origin.y / cellSize2);
        int clampedStartY = startY < 0 ? 0 : startY;

        int endX = (int) (float) Math.ceil(size.getWidth() / cellSize2) + clampedStartX;
        int clampedEndX = endX >= this.bounds.params.columnCount() ? this.bounds.params.columnCount() - 1 : endX;

        int endY = (int) (float) Math.ceil(size.getHeight() / cellSize2) + clampedStartY;
        // The row limit comes from the number of rows in params.board, while the column limit uses
        // columnCount.
        int clampedEndY = endY >= this.bounds.params.board.size() ? this.bounds.params.board.size() - 1 : endY;

        CellRange gridRange = new CellRange(new IntRange(clampedStartX, clampedEndX, 1), new IntRange(clampedStartY, clampedEndY, 1), 12, false);

        RegionResult result = this.params.result;

        // A single DrawContext carries the canvas, the frame time, the visible range and the
        // region result to every per-cell task and helper below.
        DrawContext ctx = new DrawContext(canvas, time, gridRange, result);

        boolean isInitialized = this.params.initialized;

        PulseAnimator gridPulse = (PulseAnimator) this.animState.o;
        PulseAnimator iconPulse = (PulseAnimator) this.animState.q;
        PulseAnimator markPulse = (PulseAnimator) this.animState.p;

        // Cells, lines, marks and icons are drawn only once params.initialized is set. The
        // overlays after this block are drawn either way.
        if (isInitialized)
        {
            boolean drawGridLines;

            if (!this.params.drawReady)
            {
                drawGridLines = false;
            }
            else
            {
                // Grid lines need drawReady, and then either the tablet layout or a running grid
                // pulse.
                drawGridLines = this.params.tabletLayout || gridPulse.isActive(time);
            }

            // Without hints the grid lines are drawn first, so the cell pass paints over them.
            // With hints the same lines are drawn after the cells, below.
            if (!this.params.showHints && drawGridLines)
            {
                this.drawGridLines(ctx);
            }

            // Marks are drawn in the medium layout or while their pulse runs. The pulse value
            // becomes 0..255 alpha, so 0.5 gives rint(127.5) = 128.
            if (this.params.mediumLayout || markPulse.isActive(time))
            {
                Paint markPaint = (Paint) paints.t;
                int alpha;

                if (markPulse.isActive(time))
                {
                    alpha = (int) (float) Math.rint(markPulse.valueAt(time) * 255.0F);
                }
                else
                {
                    alpha = 255;
                }

                MarkTask markTask = new MarkTask(this, markPaint, alpha, ctx);

                gridRange.forEachCell(markTask);
            }

            boolean running = this.params.running;

            // While running, each rect in result is a block of cells. Its corners are multiplied
            // by the cell size and shifted by the board origin. A rect with left = 2 at 50 px
            // cells and origin.x = 10 starts at x = 110.
            if (running)
            {
                Paint fill = (Paint) paints.r;

                fill.setColor(this.params.fullTheme.defaultColor);

                if (result != null && result.rects != null)
                {
                    Iterator iterator = ((Iterable) result.rects).iterator();

                    while (iterator.hasNext())
                    {
                        Rect rect = (Rect) iterator.next();
                        Intrinsics.checkNotNullParameter(rect, "rect");

                        float size2 = this.bounds.cellSize();
                        PointF point = this.bounds.params.scaled(this.bounds.params.scale);
                        float rx = (float) rect.left * size2 + point.x;
                        float ry = (float) rect.top * size2 + point.y;
                        float right = (float) rect.right * size2 + point.x;
                        float bottom = (float) rect.bottom * size2 + point.y;

                        RectF layoutRect = new RectF(rx, ry, right, bottom);

                        layoutRect = AdHelper.clampRect(layoutRect);

                        // Rects that do not overlap the board bounds are skipped rather than drawn
                        // off-screen.
                        if (layoutRect.intersects(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom))
                        {
                            canvas.drawRect(layoutRect, fill);
                        }
                    }
                }
            }

            // The cell pass runs over every visible cell with the running flag and mode 1. The
            // icon pass further down runs with mode 0.
            GridTask gridTask = new GridTask(running, this, ctx, 1);
            gridRange.forEachCell(gridTask);

            if (this.params.showHints && drawGridLines)
            {
                this.drawGridLines(ctx);
            }

            // MULTIPLY tints each icon with a theme color. The tertiary icon reuses the primary
            // color, and the quaternary icon uses the text color.
            PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
            int i = this.params.theme.primaryIconColor;
            this.primaryIcon.setColorFilter(i, mode);
            i = this.params.theme.secondaryIconColor;
            this.secondaryIcon.setColorFilter(i, mode);
            i = this.params.theme.primaryIconColor;
            this.tertiaryIcon.setColorFilter(i, mode);
            i = this.params.theme.textColor;
            this.quaternaryIcon.setColorFilter(i, mode);

            int a;

            // Icon alpha follows the icon pulse and is 255 otherwise. It is applied to primaryIcon
            // only.
            if (iconPulse.isActive(time))
            {
                a = (int) (float) Math.rint(iconPulse.valueAt(time) * 255.0F);
            }
            else
            {
                a = 255;
            }

            this.primaryIcon.setAlpha(a);
            boolean drawIcons;

            // Icons are drawn in the large layout, and in other layouts only while their pulse
            // runs.
            if (this.params.largeLayout)
            {
                drawIcons = true;
            }
            else
            {
                drawIcons = iconPulse.isActive(time);
            }

            GridTask iconGridTask = new GridTask(drawIcons, this, ctx, 0);

            gridRange.forEachCell(iconGridTask);
        }

        long now = ctx.time;

        // The board-state path is filled over the cells with the default color. If animState.a
        // throws IllegalArgumentException the path stays null and nothing is drawn for it this
        // frame.
        if (isBoardStateActive)
        {
            Path path = null;

            try
            {
                path = this.animState.a(now);
            }
            catch (IllegalArgumentException illegalArgumentException)
            {
            }

            if (path != null)
            {
                Paint fill = (Paint) paints.r;

                fill.setColor(this.params.fullTheme.defaultColor);

                canvas.drawPath(path, fill);
            }
        }

        PulseAnimator textPulse = (PulseAnimator) this.animState.n;

        // The status label is shown while paused, or while its pulse runs so it can fade in or
        // out.
        if (this.params.paused || textPulse.isActive(now))
        {
            String str = this.params.statusText;
            Paint labelPaint = (Paint) paints.u;
            int textColor = this.params.theme.textColor;
            if (textPulse.isActive(now))
            {
                long startTime = textPulse.startTime;
                long duration = now - startTime;
                short totalDuration = 700;

                long scaledDuration = textPulse.params.animator.scaledDuration(totalDuration);
                // Progress is the elapsed time divided by the value v1_2.g derives from the scaled
                // 700 ms duration and the bounds 700 and 1050. It is then clamped to 0..1.
                float progress = (float) duration / v1_2.g(scaledDuration, 700L, 1050L);

                if (progress > 1.0F)
                {
                    progress = 1.0F;
                }
                else if (progress < 0.0F)
                {
                    progress = 0.0F;
                }

                LinearInterpolator interpolator = new LinearInterpolator();
                float fade = interpolator.getInterpolation(progress);

                // A pulse that is not reversed fades the label out. At progress 0.25, fade becomes
                // 0.75 and the text keeps three quarters of its alpha. A reversed pulse fades it
                // in.
                if (!textPulse.reversed)
                {
                    fade = 1.0F - fade;
                }

                textColor = ColorInterpolator.withAlpha(textColor, fade);
            }
            labelPaint.setColor(textColor);
            Intrinsics.checkNotNullParameter(str, "text");
            RectF gridRect = this.bounds.gridRect();
            // textBounds is seeded from gridRect and then overwritten by getTextBounds with the
            // measured text extent. alignRect then places that extent inside the grid rect.
            Rect textBounds = AdHelper.toRect(gridRect);
            labelPaint.getTextBounds(str, 0, str.length(), textBounds);
            RectF measured = new RectF(textBounds);
            RectF aligned = AdHelper.alignRect(gridRect, measured);
            float textX = aligned.left;
            // drawText treats y as the baseline, so the aligned rectangle's bottom is used as y.
            float textY = aligned.bottom;
            PointF textOrigin = new PointF(textX, textY);
            canvas.drawText(str, textOrigin.x, textOrigin.y, labelPaint);
        }

        // -65536 is opaque red as an ARGB int, and Paint(1) sets the anti-alias flag. The rect is
        // inset by half the stroke so the whole 5 px line stays inside innerRect: 5 / 2 = 2.5 px.
        if (this.params.flagged) {
            Paint borderPaint = new Paint(1);
            borderPaint.setColor(-65536);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(5.0F);
            float borderWidth = borderPaint.getStrokeWidth();
            RectF innerRect = this.bounds.innerRect();
            float halfWidth = borderWidth / 2.0F;
            innerRect = AdHelper.insetRect(innerRect, halfWidth);
            canvas.drawRect(innerRect, borderPaint);
        }

        BoardAnimations boardAnimations = (BoardAnimations) this.animState.c;
        boolean visible;

        // visible stays true while the board animations run, or while any of the other listed
        // animators is active. Once all are idle, it is true only until 2000 ms after the rotation
        // start.
        if ((now <= boardAnimations.startTime) || !boardAnimations.isActive(now))
        {
            if (!((LineAnimator) this.animState.d).isActive(now) && !((FadeAnimator) this.animState.g).isActive(now) && !((FadeAnimator) this.animState.h).isActive(now) && ((EdgeAnimator) this.animState.j).active && ((EdgeAnimator) this.animState.k).active && now >= ((ColorAnimator) this.animState.e).endTime && now >= ((ColorAnimator) this.animState.f).endTime && !((ShakeAnimator) this.animState.i).isActive(now) && !boardState.isActive(now) && !textPulse.isActive(now) && !gridPulse.isActive(now) && !markPulse.isActive(now) && !iconPulse.isActive(now))
            {
                RotationAnimator rotation = (RotationAnimator) this.animState.l;
                long rotationStart = rotation.startTime;
                long total = rotationStart + 2000L;

                visible = !(now >= total);
            }
            else
            {
                visible = true;
            }
        }
        else
        {
            visible = true;
        }

        // The first frame that reports visible sets animating and asks for another frame. On the
        // frame where visible turns false, invalidate still runs once because animating is still
        // set, and then the block below clears it.
        if (this.animating || visible)
        {
            this.animating = true;
            this.invalidator.call();
        }

        // While nothing is visible, callback runs on each such frame, and no further invalidate is
        // requested unless something sets animating again.
        if (!(visible))
        {
            this.animating = false;
            this.callback.call();
        }
    }

    /**
     * Returns a color int for the cell at location. A running color transition wins. Otherwise the
     * fill depends on the cell's value in params.
     */
    public final int cellColor(Location location, DrawContext ctx) {
        long now = ctx.time;

        Intrinsics.checkNotNullParameter(location, "location");

        rk animationState = animState;

        ColorAnimator colorAnimator = (ColorAnimator) animationState.e;
        HashMap transitions = (HashMap) colorAnimator.transitions;
        ColorTransition transition = (ColorTransition) transitions.get(location);
        Integer animatedColor;

        // DecelerateInterpolator(1) gives 1-(1-p)^2. With start 1000, duration 400 and now 1200, p
        // = 0.5 and the blend fraction is 0.75. Raw progress is clamped to 0..1 before
        // interpolation.
        if (transition != null) {
            float progress = 1.0F;
            DecelerateInterpolator interpolator = new DecelerateInterpolator(1.0F);
            long startTime = transition.startTime;
            long duration = transition.duration;
            float rawProgress = (float) (now - startTime) / duration;

            if (rawProgress <= 0.0F) {
                progress = 0.0F;
            } else if (!(rawProgress >= 1.0F)) {
                progress = rawProgress;
            }

            float interpolation = interpolator.getInterpolation(progress);
            // Both endpoint colors are looked up from the transition's own fullTheme on each call,
            // so a theme change is reflected mid-transition.
            MinesweeperParams transitionParams = transition.params;
            int fromColor = ((Number) transition.fromColor.invoke(transitionParams.fullTheme)).intValue();
            int blended = ColorInterpolator.blend(interpolation, fromColor, ((Number) transition.toColor.invoke(transitionParams.fullTheme)).intValue());

            // Finished transitions are dropped once their time has passed.
            if (now > startTime + duration) {
                // The frame that removes the transition still returns its fully blended color.
                // Later calls fall through to the static color.
                transitions.remove(location);
            }

            animatedColor = blended;
        } else {
            animatedColor = null;
        }

        int color;

        if (animatedColor != null) {
            color = animatedColor;
        } else {
            Integer valueAt = this.params.valueAt(location);
            // A null value is treated as 0. Values 0, 1 and any unlisted value use the default
            // color, 2 and 4 use the base color, and 3 uses the marked color.
            int state = valueAt != null ? valueAt : 0;

            switch (state) {
                case 0:
                case 1:
                default:
                    color = this.params.fullTheme.defaultColor;
                    break;

                case 2:
                case 4:
                    color = this.params.fullTheme.baseColor;
                    break;

                case 3:
                    color = this.params.fullTheme.markedColor;
                    break;
            }
        }
        return color;
    }

    /**
     * Each cell is drawn as four quadrants. Each quadrant takes its shape from a running corner
     * animator, or from the static style in params.edgeStyles, and is skipped when neither exists.
     */
    public final void drawCellMarks(Location location, DrawContext ctx) {
        Corner[] corners = Corner.values();
        int length = corners.length;

        for (int index = 0; index < length; index++) {
            Corner corner = corners[index];
            CornerKey cornerKey = new CornerKey(location, corner);
            BoardAnimations animations = (BoardAnimations) animState.c;
            CellAnimator animator = (CellAnimator) (animations.cornerAnimators).get(cornerKey);
            CellPose pose = null;

            if (animator != null) {
                long now = ctx.time;

                // With a midShape the animation has two segments. The first 0.083333336 of
                // progress morphs start to mid, and the remaining 0.9166667 morphs mid to end. At
                // progress 0.5 the second segment is at (0.5-0.0833)/0.9167, about 0.4545.
                if (animator.isActive(now)) {
                    float progress = animator.progressAt(now);
                    CornerShape shapeA = animator.startShape;
                    CornerShape shapeB = animator.endShape;
                    CornerShape liveShape = animator.midShape == null
                            ? shapeA.lerp(shapeB, progress)
                            : (progress < 0.083333336F
                            ? shapeA.lerp(animator.midShape, progress / 0.083333336F)
                            : animator.midShape.lerp(shapeB, (progress - 0.083333336F) / 0.9166667F));
                    float alpha = 1.0F;

                    // A fading animator keeps full alpha until the last quarter, then ramps down
                    // linearly. At progress 0.9, alpha = 0.1 / 0.25 = 0.4.
                    if (animator.fadesOut) {
                        float invProgress = 1.0F - progress;

                        if (!(invProgress > 0.25F)) {
                            alpha = invProgress / 0.25F;
                        }
                    }

                    pose = new CellPose(liveShape, alpha);
                } else {
                    // An animator that is no longer active is removed here, so the same corner
                    // falls back to its static style from then on.
                    animations.cornerAnimators.remove(cornerKey);
                }
            }

            CornerShape style = (CornerShape) params.edgeStyles.get(cornerKey);

            // If there is no animated pose and no static style, there is nothing to draw.
            if (pose == null && style == null) {
                continue;
            }

            // Animated pose overrides static style when present.
            style = (pose != null) ? pose.shape : style;

            float alpha = (pose != null) ? pose.alpha : 1.0F;

            RectF cellRect = bounds.rectFor(location);

            RectF cornerRect;

            // Each corner maps to one quarter of the cell rect, split at its center.
            switch (corner) {
                case TOP_LEFT:
                    cornerRect = new RectF(cellRect.left, cellRect.top, cellRect.centerX(), cellRect.centerY());
                    break;

                case TOP_RIGHT:
                    cornerRect = new RectF(cellRect.centerX(), cellRect.top, cellRect.right, cellRect.centerY());
                    break;

                case BOTTOM_LEFT:
                    cornerRect = new RectF(cellRect.left, cellRect.centerY(), cellRect.centerX(), cellRect.bottom);
                    break;

                case BOTTOM_RIGHT:
                    cornerRect = new RectF(cellRect.centerX(), cellRect.centerY(), cellRect.right, cellRect.bottom);
                    break;

                default:
                    throw new MissingBranchException(0);
            }

            cornerRect = AdHelper.clampRect(cornerRect);

            Paint fillPaint = (Paint) params.textPaint.r;

            // The color is set first and the alpha second, so the pose alpha replaces whatever
            // alpha the cell color carries.
            fillPaint.setColor(cellColor(location, ctx));
            fillPaint.setAlpha(ColorInterpolator.toAlpha(alpha));

            RectF edgeRect = null;

            // A CornerStyleType fills the whole quadrant. LeftShape and RightShape fill it minus a
            // strip cut by insetEdge, and the two mirror which side loses the strip for each
            // corner. Any other style is drawn as a path below.
            if (style instanceof CornerStyleType) {
                edgeRect = cornerRect;
            } else if (style instanceof LeftShape) {
                switch (corner) {
                    case TOP_LEFT:
                        edgeRect = insetEdge(cornerRect, Side.BOTTOM);
                        break;
                    case TOP_RIGHT:
                        edgeRect = insetEdge(cornerRect, Side.LEFT);
                        break;
                    case BOTTOM_LEFT:
                        edgeRect = insetEdge(cornerRect, Side.RIGHT);
                        break;
                    case BOTTOM_RIGHT:
                        edgeRect = insetEdge(cornerRect, Side.TOP);
                        break;
                    default:
                        throw new MissingBranchException(0);
                }
            } else if (style instanceof RightShape) {
                switch (corner) {
                    case TOP_LEFT:
                        edgeRect = insetEdge(cornerRect, Side.RIGHT);
                        break;
                    case TOP_RIGHT:
                        edgeRect = insetEdge(cornerRect, Side.BOTTOM);
                        break;
                    case BOTTOM_LEFT:
                        edgeRect = insetEdge(cornerRect, Side.TOP);
                        break;
                    case BOTTOM_RIGHT:
                        edgeRect = insetEdge(cornerRect, Side.LEFT);
                        break;
                    default:
                        throw new MissingBranchException(0);
                }
            }

            Canvas canvas = (Canvas) ctx.canvas;

            if (edgeRect != null) {
                canvas.drawRect(edgeRect, fillPaint);
            } else {
                SizeF size = AdHelper.sizeOf(cornerRect);
                PointF origin = new PointF(cornerRect.left, cornerRect.top);
                PointF aPoint = new PointF();
                PointF bPoint = new PointF();
                PointF cPoint = new PointF();
                PointF dPoint = new PointF();
                PointF ePoint = new PointF();
                PointF fPoint = new PointF();

                // Each of the six style points is passed through X1_2.C with the quadrant size,
                // then X1_2.w with the quadrant's top-left. The outline is a line, a quadratic
                // curve through the control point, two more lines, and a closing segment.
                aPoint = X1_2.w(X1_2.C(style.start, size), origin);
                bPoint = X1_2.w(X1_2.C(style.lineEnd, size), origin);
                cPoint = X1_2.w(X1_2.C(style.control, size), origin);
                dPoint = X1_2.w(X1_2.C(style.curveEnd, size), origin);
                ePoint = X1_2.w(X1_2.C(style.secondLineEnd, size), origin);
                fPoint = X1_2.w(X1_2.C(style.thirdLineEnd, size), origin);

                Path path = new Path();
                path.moveTo(aPoint.x, aPoint.y);
                path.lineTo(bPoint.x, bPoint.y);
                path.quadTo(cPoint.x, cPoint.y, dPoint.x, dPoint.y);
                path.lineTo(ePoint.x, ePoint.y);
                path.lineTo(fPoint.x, fPoint.y);
                path.close();

                canvas.drawPath(path, fillPaint);
            }
        }
    }

    /**
     * Draws short segments on the shared edges between neighbouring visible cells. The color of
     * each segment comes from the CellState that colorMapper.b picks for the two cell values.
     */
    public final void drawGridLines(DrawContext ctx) {
        Paint stroke = (Paint) params.textPaint.s;

        PulseAnimator gridPulse = (PulseAnimator) animState.o;
        long time = ctx.time;
        float alpha = gridPulse.isActive(time) ? gridPulse.valueAt(time) : 1.0F;
        CellRange range = (CellRange) ctx.range;

        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(bounds, "bounds");

        // colorMapper receives the params and the grid pulse alpha before any color is computed.
        Xs colorMapper = new Xs();
        colorMapper.b = params;
        colorMapper.a_3 = alpha;

        // Without hints only OPENED colors are precomputed. With hints, OPENED, COVERED, MARKED
        // and ERROR are precomputed.
        Iterable visibleStates = !params.showHints
                ? AppUtils.singletonList2(CellState.OPENED)
                : ArraysKt.asList(new CellState[]{CellState.OPENED, CellState.COVERED, CellState.MARKED, CellState.ERROR});

        int collectionSize = CollectionsKt.collectionSizeOrDefault(visibleStates, 10);
        int mapCapacity = MapsKt.mapCapacity(collectionSize);
        // The map starts with at least 16 slots, even for a single state.
        int initialCapacity = mapCapacity < 16 ? 16 : mapCapacity;
        Map colorsByState = new LinkedHashMap(initialCapacity);

        Iterator stateIterator = visibleStates.iterator();
        while (stateIterator.hasNext()) {
            Object item = stateIterator.next();
            CellState key = (CellState) item;
            colorsByState.put(key, Integer.valueOf(colorMapper.a(key)));
        }
        // The cached colors are stored on colorMapper under c, and the vertical-border branch
        // reads them back.
        colorMapper.c = colorsByState;

        Canvas canvas = (Canvas) ctx.canvas;

        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(stroke, "paint");

        float cellSize = bounds.cellSize();
        // Segments are cellSize / 1.625 long and centered on the edge. With 65 px cells, inset =
        // 40 and each segment starts 12.5 px in.
        float inset = cellSize / 1.625F;
        float startOffset = (cellSize - inset) / 2.0F;

        PointF origin = params.scaled(params.scale);

        IntProgression columnRange = (IntRange) range.xRange;
        int columnStart = columnRange.first;
        int columnEnd = columnRange.last;

        // Both loops are inclusive of their last index and exit by comparing against it. An empty
        // range, where first is greater than last, draws nothing.
        if (columnStart <= columnEnd) {
            int column = columnStart;

            while (true) {
                float cellLeft = column * cellSize + origin.x;

                IntProgression rowRange = (IntRange) range.yRange;

                int rowStart = rowRange.first;
                int rowEnd = rowRange.last;

                if (rowStart <= rowEnd) {
                    int row = rowStart;

                    while (true) {
                        float cellTop = row * cellSize + origin.y;
                        // A vertical segment sits on the cell's left edge and compares the cell
                        // with its left neighbour in the same row. Column 0 has no left neighbour,
                        // so it gets none. params.board is indexed by row first, then column.
                        CellState verticalBorder = column < 1
                                ? null
                                : colorMapper.b(
                                ((Number) ((List<?>) params.board.get(row)).get(column - 1)).intValue(),
                                ((Number) ((List<?>) params.board.get(row)).get(column)).intValue()
                        );

                        if (verticalBorder != null) {
                            float lineX = cellLeft;
                            float lineTop = cellTop + startOffset;
                            PointF lineStart = new PointF(lineX, lineTop);
                            PointF lineEnd = new PointF(lineX, lineTop + inset);

                            Integer cachedColor = (Integer) ((LinkedHashMap) colorMapper.c)
                                    .get(verticalBorder);

                            // The vertical segment reads its color from the map built above, and
                            // calls colorMapper.a only for a state that is not in the map.
                            int lineColor = cachedColor != null
                                    ? cachedColor.intValue()
                                    : colorMapper.a(verticalBorder);
                            stroke.setColor(lineColor);
                            canvas.drawLine(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, stroke);
                        }

                        // A horizontal segment sits on the cell's top edge and compares the cell
                        // with the one above. Row 0 gets none, and its color always comes from
                        // colorMapper.a.
                        CellState horizontalBorder = row < 1
                                ? null
                                : colorMapper.b(
                                ((Number) ((List<?>) params.board.get(row - 1)).get(column)).intValue(),
                                ((Number) ((List<?>) params.board.get(row)).get(column)).intValue()
                        );

                        if (horizontalBorder != null) {
                            float lineX = cellLeft + startOffset;
                            float lineY = cellTop;
                            PointF lineStart = new PointF(lineX, lineY);
                            PointF lineEnd = new PointF(lineX + inset, lineY);

                            int lineColor = colorMapper.a(horizontalBorder);

                            stroke.setColor(lineColor);
                            canvas.drawLine(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, stroke);
                        }

                        if (row == rowEnd) {
                            break;
                        }
                        row++;
                    }
                }

                if (column == columnEnd) {
                    return;
                }
                column++;
            }
        }
    }

    /**
     * Returns a copy of rect with a strip one sixth of its width removed, so the input is left
     * unchanged. TOP moves the bottom edge up, RIGHT moves the left edge right, BOTTOM moves the
     * top edge down, and LEFT moves the right edge left. A 60 px wide rect loses 10 px.
     */
    public static RectF insetEdge(RectF rect, Side side) {
        RectF result = new RectF(rect);
        float v = rect.width() * 0.16666667F;

        switch (side) {
            case TOP:
                result.bottom -= v;
                break;
            case RIGHT:
                result.left += v;
                break;
            case BOTTOM:
                result.top += v;
                break;
            case LEFT:
                result.right -= v;
                break;
            default:
                throw new MissingBranchException(0);
        }

        return result;
    }
}
