/*
 * Runs one of many unrelated tasks through a single BlockingAction, chosen by the int kind given
 * to the constructor, and casts the payload to whatever type that kind expects. The branches build
 * a SQLite open helper, repeat a long-press action, enqueue a work continuation inside a database
 * transaction, cancel platform jobs and reschedule work, and carry out several UI and connection
 * steps. Kinds 0, 8, 12, 13 and 14 return the object they build or obtain, and every other branch
 * returns UnitResult.INSTANCE. Nothing checks that kind and payload agree, so a mismatch fails
 * with ClassCastException only when invoke runs.
 */
package app.db;

import app.android.ActionRunner;
import app.compat.Connector;
import app.compat.WorkSpecQueries;
import app.gesture.MinesweeperParams;
import app.jobs2.JobSchedulers;
import app.jobs2.PlatformJobs;
import app.mainmenu.BoardAnimationTask;
import app.mainmenu.DifficultyFragment;
import app.mainmenu.ListItemAdapter;
import app.minefield.PurchaseManager;
import app.render.RegionResult;
import app.touch.ButtonState;
import app.touch.ButtonTouchHandler;

import app.errors.ErrorHandler;

import app.work.ContinuationChain;
import app.work.ScheduleRunner;
import app.work.WorkTaskHolder;

import app.base.UnitResult;

import app.util.AndroidUtils;

import app.functions.BlockingAction;

import app.lifecycle.LifecycleTask;
import app.lifecycle.LifecycleTaskObserver;

import app.room.BaseDatabase;
import app.room.Statement;

import app.workconfig.WorkConfig;

import app.workutils.EnqueueHelper;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import androidx.lifecycle.M_2;
import androidx.lifecycle.Y_2;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.ads.Mq;
import com.google.android.gms.internal.measurement.v1_2;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.view.loadingview.LoadingView;
import ee.britebex.android.view.themeselector.ThemeSelector2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Callable;

public final class AnimationListener implements BlockingAction {
    /**
     * Selects the branch in invoke: 0 to 15 each have their own case, and any other value,
     * negative ones included, falls to the default LifecycleTask branch.
     */
    public final int kind;
    /**
     * Must have the runtime type the chosen kind casts to; for kind 1 it is the ButtonTouchHandler
     * that the repeat chain keeps passing on.
     */
    public final Object payload;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                OpenHelperConfig config = (OpenHelperConfig) payload;
                ErrorHandler errorHandler;
                SQLiteOpenHelper helper;
                // Only a non-null name with useNoBackupDirectory set is moved under the no-backup
                // files directory and passed as an absolute path; otherwise the name goes to
                // DatabaseHelper as given, null included. Each path builds its own
                // ErrorHandler(1).
                if (config.name == null || !config.useNoBackupDirectory) {
                    errorHandler = new ErrorHandler(1);
                    String dbName = config.name;
                    boolean allowDataLoss = config.allowDataLoss;
                    Context context = config.context;
                    Mq callback = config.callback;
                    helper = new DatabaseHelper(context, dbName, errorHandler, callback, allowDataLoss);
                } else {
                    Context noBackupDir = config.context;
                    File file = noBackupDir.getNoBackupFilesDir();
                    File noBackupDbFile = new File(file, config.name);
                    String absolutePath = noBackupDbFile.getAbsolutePath();
                    ErrorHandler errorHandler2 = new ErrorHandler(1);
                    Mq callback2 = config.callback;
                    boolean allowDataLoss = config.allowDataLoss;
                    Context context = config.context;
                    helper = new DatabaseHelper(context, absolutePath, errorHandler2, callback2, allowDataLoss);
                }
                // Write-ahead logging is set from the config on whichever helper was built, before
                // it is returned.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLogging);
                return (SQLiteOpenHelper) helper;
            }
            case 1: {
                ButtonTouchHandler touchHandler = (ButtonTouchHandler) payload;
                // Each run invokes the long-press action and then posts a new kind-1 instance with
                // the same handler after repeatDelay. The chain ends at the first run that finds
                // repeating false or the action null.
                if (touchHandler.state.repeating) {
                    ButtonState state = touchHandler.state;
                    BlockingAction longPressAction = state.longPressAction;
                    if (longPressAction != null) {
                        longPressAction.invoke();
                        AndroidUtils.postDelayed(state.repeatDelay, new AnimationListener(1, touchHandler));
                    }
                }
                return unit;
            }
            case 2:
                ((PurchaseManager) payload).connect();
                return unit;
            case 3: {
                ContinuationChain continuation = (ContinuationChain) payload;
                continuation.getClass();
                String str = EnqueueHelper.TAG;
                // A copy of the continuation's ids is scanned for any id that also appears among
                // its prerequisites. Example: ids {A, B} with prerequisites {B, C} finds B and
                // throws, while ids {A} with prerequisites {C} finds nothing and enqueuing goes
                // on.
                HashSet ids = new HashSet();
                ids.addAll(continuation.ids);
                HashSet prerequisiteIds = ContinuationChain.prerequisitesOf(continuation);
                boolean hasCycle = false;
                Iterator<String> iterator = ids.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        ids.removeAll(continuation.ids);
                        hasCycle = false;
                        break;
                    }
                    String id = iterator.next();
                    if (prerequisiteIds.contains(id)) {
                        hasCycle = true;
                        break;
                    }
                }
                if (hasCycle) {
                    throw new IllegalStateException("WorkContinuation has cycles (" + continuation + ")");
                }
                WorkTaskHolder holder = continuation.holder;
                WorkDatabase workDatabase = holder.database;
                WorkConfig clock = holder.configuration;
                // The v1_2.d call and EnqueueHelper.process share one transaction. If either
                // throws, setTransactionSuccessful is skipped and the endTransaction in the
                // finally rolls the changes back.
                workDatabase.beginTransaction();
                boolean isCompleted;
                try {
                    v1_2.d(workDatabase, clock, continuation);
                    isCompleted = EnqueueHelper.process(continuation);
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                // Scheduling runs only when process returned true and only after the transaction
                // has ended, so the schedulers read committed rows.
                if (isCompleted) {
                    ScheduleRunner.schedule(clock, holder.database, holder.schedulers);
                }
                return unit;
            }
            case 4: {
                WorkTaskHolder holder = (WorkTaskHolder) payload;
                holder.getClass();
                String tag = PlatformJobs.TAG;
                Context context = holder.context;
                // On API 34 and above, every job on the scheduler from JobSchedulers.get is
                // cancelled first. On every API level, each job that pendingJobs lists for the
                // system job scheduler is then cancelled by id.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobScheduler jobScheduler = JobSchedulers.get(context);
                    jobScheduler.cancelAll();
                }
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
                ArrayList jobInfoList = PlatformJobs.pendingJobs(context, jobScheduler);
                // A null or empty list skips the loop, and the statement update below still runs.
                if (jobInfoList != null && !jobInfoList.isEmpty()) {
                    for (JobInfo jobInfo : (ArrayList<JobInfo>) jobInfoList) {
                        int jobId = jobInfo.getId();
                        PlatformJobs.cancelJob(jobScheduler, jobId);
                    }
                }
                WorkDatabase database = holder.database;
                WorkSpecQueries workSpecDao = database.workSpecDao();
                BaseDatabase db = workSpecDao.database;
                db.assertNotSuspending();
                // The shared resetScheduledStatement is acquired, run inside its own transaction
                // and released in the outer finally, so it is returned even if the update or the
                // commit throws.
                Statement updateStatement = workSpecDao.resetScheduledStatement;
                CompiledStatement sqLiteStatement = updateStatement.acquire();
                try {
                    db.beginTransaction();
                    try {
                        sqLiteStatement.executeUpdateDelete();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    updateStatement.release(sqLiteStatement);
                }
                // After the cancellations and the update above, scheduling runs again from the
                // database and configuration.
                WorkConfig configuration = holder.configuration;
                ScheduleRunner.schedule(configuration, database, holder.schedulers);
                return unit;
            }
            case 5: {
                int i = ThemeSelector2.stateCode;
                ((ThemeSelector2) payload).postInvalidateOnAnimation();
                return unit;
            }
            case 6:
                ((ActionRunner) payload).invoke();
                return unit;
            case 7:
                ((BoardAnimationTask) payload).run();
                return unit;
            case 8:
                return M_2.e((Y_2) payload);
            case 9: {
                DifficultyFragment fragment = (DifficultyFragment) payload;
                MinesweeperHostActivity hostActivity = fragment.activity;
                // The adapter is built from the fragment's times and stored on the fragment before
                // the list view is given it.
                ListItemAdapter listItemAdapter = new ListItemAdapter(fragment, hostActivity, fragment.times);
                fragment.adapter = listItemAdapter;
                fragment.listView.setAdapter(listItemAdapter);
                // With no entries, the list is hidden (8 is View.GONE) and the no-times text is
                // shown (0 is View.VISIBLE); with entries, both visibilities stay as they were.
                if (fragment.adapter.isEmpty()) {
                    fragment.listView.setVisibility(8);
                    fragment.noTimesText.setVisibility(0);
                }
                return unit;
            }
            case 10: {
                MinesweeperParams params = (MinesweeperParams) payload;
                // cancelled is cleared by startSolver. solving stays true until the result is
                // stored, and only the latest worker stores one.
                MinesweeperParams params2 = params;
                // The region search always runs to the end, and the outcome is only discarded
                // afterwards. Example: if solverThread becomes T2 while T1 is still searching, or
                // cancelled gets set, T1's finished result is dropped.
                RegionResult result = params2.findRegions(params2.boardBounds());
                if (params2.solverThread == Thread.currentThread() && !params2.cancelled) {
                    params2.result = result;
                    params2.solving = false;
                }
                return unit;
            }
            case 11:
                ((Runnable) payload).run();
                return unit;
            case 12:
                try {
                    return ((Callable) payload).call();
                } catch (Exception exception) {
                    // rethrow never returns normally; this throw only satisfies the compiler, and
                    // the caller receives the original checked exception rather than a wrapper.
                    throw rethrow(exception);
                }
            case 13:
                return ((Statement) payload).createStatement();
            case 14:
                // ":memory:" is SQLite's name for a database kept only in memory, not in a file.
                return ((Connector) payload).open(":memory:");
            case 15:
                ((LoadingView) payload).setRunning(true);
                return unit;
            default: {
                // Every kind outside 0 to 15 lands here, so its payload must be a LifecycleTask.
                LifecycleTask job = (LifecycleTask) payload;
                job.e().a(new LifecycleTaskObserver(0, job));
                return unit;
            }
        }
    }

    /**
     * Neither value is checked here; a wrong pairing shows up only when invoke casts the payload.
     */
    public AnimationListener(int i, Object provider) {
        this.kind = i;
        this.payload = provider;
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as it is, and the
        // declared RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
