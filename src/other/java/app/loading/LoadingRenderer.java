/*
 * Draws an animated loading line across the vertical centre of the bounds and, while
 * params.visible is true, asks its host for another animation frame after each draw. Alpha and
 * both end points come from clock.elapsed of one uptime sample. Once startTime is set and
 * durationMs has passed, draw invokes onComplete and returns without drawing or requesting a
 * frame, which ends the loop.
 */
package app.loading;

import app.android.ActionRunner;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import ee.britebex.android.view.loadingview.LoadingView;

import runtime.internal.Intrinsics;

import app.utils.AndroidUtils;

import app.time.Clock;

import ui.canvasview.Drawer;
import ui.canvasview.GestureCanvasView;

import ui.host.Host;

public final class LoadingRenderer extends Drawer {
	public final LoadingBounds bounds;
	public final Clock clock;
	public final Paint paint;
	public final LoadingParams params;

	public LoadingRenderer(LoadingParams loadingParams, LoadingBounds loadingBounds, Clock clock, LoadingView loadingView) {
		super(loadingView);
		Intrinsics.checkNotNullParameter(loadingParams, "params");
		Intrinsics.checkNotNullParameter(loadingBounds, "bounds");
		this.params = loadingParams;
		this.bounds = loadingBounds;
		this.clock = clock;
		// Flag 1 is Paint.ANTI_ALIAS_FLAG; draw sets this paint's stroke width and colour again on
		// every frame.
		this.paint = new Paint(1);
		Paint paint = new Paint(1);
		paint.setStrokeWidth(AndroidUtils.dpToPx(loadingBounds.params.context, 2.0f));
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override // ui.canvasview.Drawer
	public final void draw(Canvas canvas) {
		Float valueOf;
		Intrinsics.checkNotNullParameter(canvas, "canvas");
		LoadingParams loadingParams = this.params;
		if (loadingParams.visible) {
			long uptimeMillis = SystemClock.uptimeMillis();
			Long startTime = loadingParams.startTime;
			if (startTime != null) {
				long longValue = startTime.longValue();
				long elapsed = this.clock.elapsed(uptimeMillis);
				// When the time since the start time reaches the duration, onComplete runs and
				// nothing is drawn this frame.
				if (elapsed - this.clock.elapsed(longValue) >= loadingParams.durationMs) {
					ActionRunner actionRunner = loadingParams.onComplete;
					if (actionRunner != null) {
						actionRunner.invoke();
						return;
					}
					return;
				}
			}
			Paint paint = this.paint;
			LoadingBounds loadingBounds = this.bounds;
			paint.setStrokeWidth(AndroidUtils.dpToPx(loadingBounds.params.context, 2.0f));
			paint.setColor(loadingParams.theme.accentColor);
			long fadeTime = this.clock.elapsed(uptimeMillis);
			float end = 1.0f;
			float fadeDuration = 200;
			// fades in during the first 200 ms and out during the 200 ms after 900 ms
			if (fadeTime > 900) {
				// Mirrors the fade-in: elapsed 1000 gives 100 and so alpha 0.5, and from 1100 on
				// the value is 0 or less and is clamped to 0.
				fadeTime = 200 - (fadeTime - 900);
			}
			float alpha = ((float) fadeTime) / fadeDuration;
			if (alpha > 1.0f) {
				valueOf = Float.valueOf(1.0f);
			} else {
				if (alpha < 0.0f) {
					alpha = 0.0f;
				}
				valueOf = Float.valueOf(alpha);
			}
			paint.setAlpha((int) (255.0f * valueOf.floatValue()));
			long startElapsed = this.clock.elapsed(uptimeMillis);
			float start = 0.0f;
			// The trailing end waits 425 ms and then eases across over 675 ms; at 762.5 ms the
			// input is 0.5 and the point sits at mid-width.
			if (startElapsed >= 425) {
				start = new AccelerateDecelerateInterpolator().getInterpolation(((float) (startElapsed - 425)) / 675.0f);
			}
			PointF pointF = new PointF(loadingBounds.width() * start + loadingBounds.left, (loadingBounds.height() / 2.0f) + loadingBounds.top);
			long endElapsed = this.clock.elapsed(uptimeMillis);
			// The leading end decelerates from the left edge to the right edge over the first 675
			// ms and then stays there, so the line first grows and later shrinks from the left.
			if (endElapsed <= 675) {
				end = new DecelerateInterpolator(1.5f).getInterpolation(((float) endElapsed) / 675.0f);
			}
			PointF pointF2 = new PointF(loadingBounds.width() * end + loadingBounds.left, (loadingBounds.height() / 2.0f) + loadingBounds.top);
			canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, paint);
			Host host = this.host;
			if (host != null) {
				((GestureCanvasView) host).postInvalidateOnAnimation();
			}
		}
	}
}
