/*
 * Runs one of several no-argument actions on the receiver held by FunctionAdapter, with kind
 * choosing the action. Kinds 0 to 2 handle the review prompt's never, later and okay buttons. Each
 * of those updates the prompt's preferences, increments its show count and logs analytics events.
 * Kind 3 builds an AdRequest, and kinds 4 to 6 update a time counter or refresh an activity
 * holder. Any other kind shuts a database session down by cancelling its coroutine job, stopping
 * its invalidation observer and closing the database.
 */
package app.review;

import runtime.Unit;

import app.ads.bridge.DispatchingWrapper;

import app.support.ColorInterpolator;

import tasks.util.CursorUtil;

import app.compat.Connector;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import app.activity.ActivityHolder;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import ee.britebex.android.minesweeper.MinesweeperApplication;
import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.R;
import ee.britebex.android.view.timecounter.TimeCounter;

import playreview.ReviewConfirmation;
import playreview.ReviewListener;
import playreview.ReviewResultReceiver;

import runtime.internal.FunctionAdapter;
import runtime.internal.Intrinsics;

import java.util.concurrent.locks.ReentrantLock;

import app.ads.request.AdRequest;

import database.DatabaseSession;
import database.ObserverEntry;
import database.ObserverHandle;
import database.RefreshTask;
import database.TableInfo;
import database.TrackerHolder;
import database.MultiInstanceCallback;

import coroutines.job.Job;
import coroutines.job.JobKey;

import coroutines.scope.CoroutineScope;

import database.connection.ConnectionManager;

import database.driver.OpenDatabase;

import app.compat.CellRange;

import runtime.functions.BlockingAction;

import tasks.CompletionSource;

public final class ReviewAction extends FunctionAdapter implements BlockingAction {
	/**
	 * Selects the branch taken in invoke; super.receiver must have the type that branch casts it
	 * to.
	 */
	public final int kind;

	/**
	 * The first six arguments go to FunctionAdapter unchanged, and i4 becomes kind.
	 */
	public ReviewAction(int i, Object obj, Class cls, String str, String str2, int i2, int i4) {
		super(i, obj, cls, str, str2, i2);
		this.kind = i4;
	}

	@Override // runtime.functions.BlockingAction
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				ReviewPrompt reviewPrompt = (ReviewPrompt) super.receiver;
				SharedPreferences.Editor edit = reviewPrompt.prefs.edit();
				// With is_allowed_to_show false, canShowReview returns false from then on, so
				// later prompts skip the review request.
				edit.putBoolean("is_allowed_to_show", false);
				edit.apply();
				reviewPrompt.incrementShowCount();
				Bundle bundle = new Bundle();
				// shown_count is read after incrementShowCount, so it already counts this showing;
				// apply updates the in-memory preferences at once.
				bundle.putInt("shown_count", reviewPrompt.prefs.getInt("show_count", 0));
				reviewPrompt.analytics.a("review_never_clicked", bundle);
				// The same bundle is reused, so the second event carries shown_count plus the
				// action name.
				bundle.putString("action", "never");
				reviewPrompt.analytics.a("review_button_clicked", bundle);
				return Unit.INSTANCE;
			case 1:
				ReviewPrompt reviewPrompt2 = (ReviewPrompt) super.receiver;
				// 604800000 ms is seven days; canShowReview stays false until the current time
				// reaches this value.
				long currentTimeMillis = System.currentTimeMillis() + 604800000L;
				SharedPreferences.Editor edit2 = reviewPrompt2.prefs.edit();
				edit2.putLong("postponed_until", currentTimeMillis);
				edit2.apply();
				reviewPrompt2.incrementShowCount();
				Bundle bundle2 = new Bundle();
				bundle2.putInt("shown_count", reviewPrompt2.prefs.getInt("show_count", 0));
				reviewPrompt2.analytics.a("review_later_clicked", bundle2);
				bundle2.putString("action", "later");
				reviewPrompt2.analytics.a("review_button_clicked", bundle2);
				return Unit.INSTANCE;
			case 2:
				ReviewPrompt reviewPrompt3 = (ReviewPrompt) super.receiver;
				SharedPreferences.Editor edit3 = reviewPrompt3.prefs.edit();
				edit3.putBoolean("is_allowed_to_show", false);
				edit3.apply();
				MinesweeperHostActivity minesweeperHostActivity = reviewPrompt3.hostActivity;
				// Toast duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(minesweeperHostActivity, minesweeperHostActivity.getString(R.string.rate_thanks), 0).show();
				ReviewListener reviewListener = reviewPrompt3.listener;
				// The review flow is launched only when both the listener and the review manager
				// have been set; otherwise only the toast and the bookkeeping below happen.
				if (reviewListener != null) {
					Connector connector = reviewPrompt3.reviewManager;
					if (connector != null) {
						ReviewConfirmation reviewConfirmation = (ReviewConfirmation) reviewListener;
						// A no-op confirmation only creates a completed task and opens no screen.
						if (reviewConfirmation.isNoOp) {
							CursorUtil.completedTask(null);
						} else {
							// The wrapper activity receives the confirmation intent, the current
							// system UI visibility flags and a result receiver on the connector's
							// handler that is tied to completionSource.
							Intent intent = new Intent(minesweeperHostActivity, PlayCoreDialogWrapperActivity.class);
							intent.putExtra("confirmation_intent", reviewConfirmation.confirmationIntent);
							intent.putExtra("window_flags", minesweeperHostActivity.getWindow().getDecorView().getWindowSystemUiVisibility());
							CompletionSource completionSource = new CompletionSource();
							intent.putExtra("result_receiver", new ReviewResultReceiver((Handler) connector.handler, completionSource));
							minesweeperHostActivity.startActivity(intent);
						}
					}
				}
				reviewPrompt3.incrementShowCount();
				Bundle bundle3 = new Bundle();
				bundle3.putInt("shown_count", reviewPrompt3.prefs.getInt("show_count", 0));
				reviewPrompt3.analytics.a("review_okay_clicked", bundle3);
				bundle3.putString("action", "okay");
				reviewPrompt3.analytics.a("review_button_clicked", bundle3);
				return Unit.INSTANCE;
			case 3:
				((MinesweeperApplication) super.receiver).getClass();
				return new AdRequest(new DispatchingWrapper(18, (byte) 0));
			case 4:
				((TimeCounter) super.receiver).update();
				return Unit.INSTANCE;
			case 5:
				((ActivityHolder) super.receiver).refresh();
				return Unit.INSTANCE;
			case 6:
				((ActivityHolder) super.receiver).refresh();
				return Unit.INSTANCE;
			default:
				DatabaseSession databaseSession = (DatabaseSession) super.receiver;
				CoroutineScope coroutineScope = databaseSession.coroutineScope;
				// The coroutine scope and the connection manager are initialised late; reaching
				// this point before either is set throws.
				if (coroutineScope == null) {
					Intrinsics.throwUninitializedPropertyAccessException("coroutineScope");
					throw null;
				}
				Job job = (Job) coroutineScope.coroutineContext.get(JobKey.INSTANCE);
				if (job == null) {
					throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + coroutineScope).toString());
				}
				job.cancel(null);
				ObserverHandle observerHandle = databaseSession.getTracker().observerHandle;
				// compareAndSet lets only the first shutdown stop the observer, so a repeated call
				// never unbinds the service twice.
				if (observerHandle != null && observerHandle.stopped.compareAndSet(false, true)) {
					TrackerHolder trackerHolder = observerHandle.tracker;
					CellRange observer = observerHandle.observer;
					Intrinsics.checkNotNullParameter(observer, "observer");
					ReentrantLock reentrantLock = trackerHolder.lock;
					// Only the map removal runs under the tracker's lock; the table release and
					// refresh happen after unlocking.
					reentrantLock.lock();
					ObserverEntry observerEntry;
					try {
						observerEntry = (ObserverEntry) trackerHolder.observerMap.remove(observer);
					} finally {
						reentrantLock.unlock();
					}
					if (observerEntry != null) {
						TableInfo tableInfo = trackerHolder.tableInfo;
						tableInfo.getClass();
						int[] tableIds = observerEntry.tableIds;
						Intrinsics.checkNotNullParameter(tableIds, "tableIds");
						if (tableInfo.tableCounter.release(tableIds)) {
							ColorInterpolator.runTask(new RefreshTask(trackerHolder, null));
						}
					}
					try {
						MultiInstanceCallback multiInstanceCallback = observerHandle.service;
						if (multiInstanceCallback != null) {
							multiInstanceCallback.unregisterCallback(observerHandle.callback, observerHandle.clientId);
						}
					} catch (RemoteException e) {
						Log.w("ROOM", "Cannot unregister multi-instance invalidation callback", e);
					}
					observerHandle.context.unbindService(observerHandle.serviceConnection);
				}
				ConnectionManager connectionManager = databaseSession.connectionManager;
				if (connectionManager != null) {
					((OpenDatabase) connectionManager.database).close();
					return Unit.INSTANCE;
				}
				Intrinsics.throwUninitializedPropertyAccessException("connectionManager");
				throw null;
		}
	}
}
