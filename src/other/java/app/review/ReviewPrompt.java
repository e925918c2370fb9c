/*
 * Decides whether to request an in-app review and records the user's answers in the
 * review_prompt_logic preferences. When canShowReview allows it, the constructor wraps a
 * ReviewManagerImpl in a Connector and starts a review flow request. The result of that request
 * goes to a ReviewCallback on the main executor. ReviewAction's button branches then use prefs,
 * reviewManager and listener, record the never and later choices, and call incrementShowCount.
 */
package app.review;

import app.dispatch2.FailedTask;

import tasks.util.CursorUtil;

import app.compat.Connector;

import app.handlers.ReviewCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

import playcore.logging.Logger;

import tasks.CompletionSource;
import tasks.OnCompleteListener;
import tasks.PendingTask;
import tasks.TaskExecutors;

import playreview.ReviewListener;
import playreview.ReviewRequest;
import playreview.ReviewManagerImpl;

import playreview.errors.ReviewErrorCodes;

import runtime.internal.Intrinsics;

import playreview.service.RequestRunnable;
import playreview.service.ReviewService;

import java.util.HashMap;
import java.util.Locale;

public final class ReviewPrompt {
	public final FirebaseAnalytics analytics;
	public final MinesweeperHostActivity hostActivity;
	/**
	 * Read by the okay action, which opens the review screen only when this field is non-null.
	 */
	public ReviewListener listener;
	public final SharedPreferences prefs;
	public Connector reviewManager;

	public ReviewPrompt(MinesweeperHostActivity minesweeperHostActivity) {
		Intrinsics.checkNotNullParameter(minesweeperHostActivity, "context");
		this.hostActivity = minesweeperHostActivity;
		SharedPreferences sharedPreferences = minesweeperHostActivity.getSharedPreferences("review_prompt_logic", 0);
		Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
		this.prefs = sharedPreferences;
		FirebaseAnalytics instance = FirebaseAnalytics.getInstance(minesweeperHostActivity);
		Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
		this.analytics = instance;
		// Nothing is requested when the user chose never or a postponement is still running, and
		// reviewManager then stays null.
		if (canShowReview()) {
			Context applicationContext = minesweeperHostActivity.getApplicationContext();
			if (applicationContext == null) {
				applicationContext = minesweeperHostActivity;
			}
			this.reviewManager = new Connector(new ReviewManagerImpl(applicationContext));
			ReviewManagerImpl reviewManagerImpl = (ReviewManagerImpl) this.reviewManager.delegate;
			Logger logger = ReviewManagerImpl.logger;
			logger.info("requestInAppReview (%s)", reviewManagerImpl.packageName);
			PendingTask task;
			ReviewService reviewService = reviewManagerImpl.service;
			// Without a review service the request fails at once with status code -1, and the
			// error is logged only when error-level logging is enabled for the PlayCore tag.
			if (reviewService == null) {
				Object[] formatArgs = new Object[0];
				if (Log.isLoggable("PlayCore", 6)) {
					Log.e("PlayCore", Logger.format(logger.tag, "Play Store app is either not installed or not the official version", formatArgs));
				}
				HashMap errorMessages = ReviewErrorCodes.errorMessages;
				Status status = new Status(-1, String.format(Locale.getDefault(), "Review Error(%d): %s", -1, errorMessages.containsKey(-1) ? ((String) errorMessages.get(-1)) + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" + ((String) ReviewErrorCodes.errorNames.get(-1)) + ")" : ""), null, null);
				task = CursorUtil.failedTask(new FailedTask(status));
			} else {
				CompletionSource completionSource = new CompletionSource();
				// With a service, the request is posted to the service's handler, and the task
				// completes later through completionSource.
				reviewService.getHandler().post(new RequestRunnable(reviewService, completionSource, completionSource, new ReviewRequest(reviewManagerImpl, completionSource, completionSource)));
				task = completionSource.task;
			}
			Intrinsics.checkNotNullExpressionValue(task, "requestReviewFlow(...)");
			OnCompleteListener onCompleteListener = new OnCompleteListener(TaskExecutors.MAIN, new ReviewCallback(7, this));
			// The listener is added before notifyIfComplete runs, so the call sees it even for the
			// failed task, which is already finished.
			task.listeners.add(onCompleteListener);
			task.notifyIfComplete();
		}
	}

	public final boolean canShowReview() {
		// The defaults make a first run eligible: allowed is true and postponed_until is 0, which
		// any current time passes.
		return this.prefs.getBoolean("is_allowed_to_show", true) && System.currentTimeMillis() >= this.prefs.getLong("postponed_until", 0L);
	}

	public final void incrementShowCount() {
		// A missing count reads as 0, so the first call stores 1.
		int i = this.prefs.getInt("show_count", 0) + 1;
		SharedPreferences.Editor edit = this.prefs.edit();
		edit.putInt("show_count", i);
		edit.apply();
	}
}
