/*
 * Mutable settings for the loading line: visibility, start time, duration in milliseconds and an
 * action run on completion.
 */
package app.loading;

import ui.canvasview.ViewParams;

import app.android.ActionRunner;

import android.content.Context;

public final class LoadingParams extends ViewParams {
	public boolean visible;
	public ActionRunner onComplete;
	public long durationMs;
	public Long startTime;

	public LoadingParams(Context context) {
		super(context);
	}
}
