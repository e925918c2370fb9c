/*
 * Padded canvas bounds that also carry the loading view's parameters, which the constructor
 * rejects when null.
 */
package app.loading;

import ui.canvasview.PaddedBounds;

import runtime.internal.Intrinsics;

public final class LoadingBounds extends PaddedBounds {
	public final LoadingParams params;

	public LoadingBounds(LoadingParams loadingParams) {
		super();
		Intrinsics.checkNotNullParameter(loadingParams, "params");
		this.params = loadingParams;
	}
}
