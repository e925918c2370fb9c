/*
 * Runs one of many unrelated background or UI actions, chosen by the integer kind, on two untyped
 * arguments that each branch casts to what it needs. The branches hand off results under locks,
 * run tasks with set thread state, load ads, theme the host activity's views and system bars,
 * notify listeners, and cancel or stop scheduled work. No state is shared between branches: each
 * run acts only on the objects passed in, and a wrong argument type fails with a
 * ClassCastException when run.
 */
package app.dispatch

import android.app.job.JobParameters
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.StrictMode
import android.view.View
import androidx.work.impl.WorkDatabase
import app.activity.ActivityBase
import app.activity.Dispatcher
import app.activity.DispatcherBinding
import app.ads.bridge.DispatchingWrapper
import app.adrequest.AdRequest
import app.android.BaseApplication
import app.android.GameFlowAction
import app.android.InterstitialLoadCallback
import app.android.SystemBarsCompat
import app.codec.IntListCodec
import app.customtabs.EventSink
import app.dbutil.QueryHelper
import app.events.PendingEvent
import app.executor.PriorityTask
import app.inject.Result
import app.interstitial.AdLoader
import app.prefs.ValueStore
import app.priority.DeliveryPriority
import app.provider.PendingQueue
import app.provider.ValueProvider
import app.reports.ReportSender
import app.room.SqlQuery
import app.statelistener.StateListener
import app.statetracker.StateTracker
import app.tasks.FutureHolder
import app.theme.Theme
import app.transport.TransportTarget
import app.transport.UploadRuntime
import app.window.WindowHelper
import app.work.ListenerRegistry
import app.work.WorkController
import app.work.WorkToken
import app.work.launch.WorkLauncher
import app.work.serial.SerialExecutor
import app.workspec.WorkEvent
import app.workspec.WorkProcessor
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.ads.TypefaceReceiver
import ee.britebex.android.minesweeper.MinesweeperHostActivity
import ee.britebex.android.view.themeselector.ThemeSelector2
import ee.britebex.android.view.timecounter.TimeCounter
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Runnable that performs one of several actions, chosen by [kind],
 * on [first] and [second].
 */
class DispatchRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    override fun run() {
        when (kind) {
        // Deliver a loaded typeface
        0 -> (first as TypefaceReceiver).onTypefaceLoaded(second as Typeface)
        // Set the provider once and hand it to the waiting handler
        1 -> {
            val provider = first as ValueProvider<Any?>
            val result = second as Result<Any?>
            // The check runs before the lock, so a call on a provider whose delegate is already
            // set throws here instead of replacing the result.
            if (provider.delegate !== ValueProvider.EMPTY) {
                throw IllegalStateException("provide() can be called only once.")
            }
            // The handler is read and cleared and the delegate set under one lock, so only this
            // call gets the handler; it is then invoked outside the lock, and the !! requires that
            // a handler was set beforehand.
            val action = synchronized(provider) {
                val a = provider.handler
                provider.handler = null
                provider.delegate = result
                a
            }
            action!!.handle(result)
        }
        // Queue the provider, or add its value if the values are already resolved
        2 -> {
            val completer = first as PendingQueue
            val driver = second as Result<Any?>
            // Under the lock, the item is either parked in pending while values is null, or
            // resolved with get() and added straight to values, so the choice and the add happen
            // atomically for any other code locking the same queue.
            synchronized(completer) {
                val consumer = completer.values
                if (consumer == null) {
                    completer.pending.add(driver)
                } else {
                    consumer.add(driver.get())
                }
            }
        }
        // Run the task with its thread priority and strict mode policy
        3 -> {
            val task = first as PriorityTask
            // The priority and, when present, the strict mode policy are applied to the current
            // thread before the task runs, so they stay in effect on that thread afterward.
            android.os.Process.setThreadPriority(task.priority)
            task.policy?.let { StrictMode.setThreadPolicy(it) }
            (second as Runnable).run()
        }
        // Complete the future with the callable's result or failure
        4 -> {
            val callable = first as Callable<*>
            val future = (second as FutureHolder).future
            // Any Exception from call() fails the future instead of escaping run(); other
            // Throwables such as Errors are not caught here.
            try {
                future.set(callable.call() as Any?)
            } catch (e: Exception) {
                future.setException(e)
            }
        }
        // MinesweeperHostActivity: load an interstitial ad
        5 -> {
            val activity = first as MinesweeperHostActivity
            activity.application
            val testDeviceIds = BaseApplication.testDeviceIds
            val request = AdRequest(DispatchingWrapper(18, 0.toByte()))
            val app = activity.application
            // The !! throws before any ad load starts when the application has no ad config.
            app.adConfig!!
            // The load callback receives the activity and the function passed as second.
            AdLoader.load(
                activity,
                "ca-app-pub-0000000000000000/0000000000",
                request,
                InterstitialLoadCallback(activity, second as () -> Unit)
            )
        }
        // MinesweeperHostActivity: apply a theme across its UI
        6 -> {
            val activity = first as MinesweeperHostActivity
            val theme = second as Theme
            activity.themedOverlay?.setTheme(theme)
            // Every screen gets the theme, as do the overlay and selector when they are present.
            for (l in activity.screens) {
                l.setTheme(theme)
            }
            activity.themeSelector?.setTheme(theme)
            activity.navigationButton.setTheme(theme)
            activity.rootView.setBackgroundColor(theme.backgroundColor)
            (activity.rootView.parent as View).setBackgroundColor(theme.backgroundColor)
            val o = theme.backgroundColor
            // The two version checks cover every device: 29 and above go edge to edge, while older
            // versions get a navigation bar with the background's RGB but alpha 0, so it is fully
            // transparent.
            if (Build.VERSION.SDK_INT >= 29) {
                WindowHelper.enableEdgeToEdge(activity.window)
            }
            if (Build.VERSION.SDK_INT < 29) {
                activity.window.navigationBarColor =
                    Color.argb(0, Color.red(o), Color.green(o), Color.blue(o))
            }
            // Worked example: a mid gray of 128 in each channel gives 128/255 ≈ 0.502, so it
            // counts as light, while 127 gives ≈ 0.498 and counts as dark; the three weights sum
            // to 1.
            val red = Color.red(o)
            val green = Color.green(o)
            val blue = Color.blue(o)
            // Light background when relative luminance is at least one half
            val isLight = (blue * 0.114 + (green * 0.587 + red * 0.299)) / 255.0 >= 0.5
            // On 30 and above the appearance is set through the insets controller, if the decor
            // view has one; older versions toggle the light status bar flag in systemUiVisibility
            // and keep the other bits.
            if (Build.VERSION.SDK_INT >= 30) {
                val appearance = if (isLight) 8 else 0
                val insets = activity.window.decorView.windowInsetsController
                if (insets != null) {
                    SystemBarsCompat.setStatusBarsAppearance(insets, appearance)
                }
            } else {
                val vis = activity.window.decorView.systemUiVisibility
                activity.window.decorView.systemUiVisibility =
                    if (isLight) vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    else vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            // The navigation bar follows the same rule, except that versions below 26 get no
            // light-navigation change at all.
            if (Build.VERSION.SDK_INT >= 30) {
                val appearance = if (isLight) 16 else 0
                val insets = activity.window.decorView.windowInsetsController
                if (insets != null) {
                    SystemBarsCompat.setNavigationBarsAppearance(insets, appearance)
                }
            } else if (Build.VERSION.SDK_INT >= 26) {
                val vis = activity.window.decorView.systemUiVisibility
                activity.window.decorView.systemUiVisibility =
                    if (isLight) vis or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    else vis and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
        // BaseApplication: ad consent flow completion
        7 -> {
            val testDeviceIds = BaseApplication.testDeviceIds
            val app = first as BaseApplication
            // The in-progress flag is cleared and the flow marked done before ads are enabled, so
            // the ad manager loads with ads already on; the optional callback runs last.
            app.consentInProgress.set(false)
            app.consentFlowDone = true
            val adsManager = app.appOpenAdManager
            adsManager.adsEnabled = true
            adsManager.loadAd()
            (second as (() -> Unit)?)?.invoke()
        }
        // Notify every registered listener of the event
        8 -> {
            val registry = first as ListenerRegistry
            val event = second as WorkEvent
            // Listeners are called while registry.lock is held, so the list cannot change mid-loop
            // through code that also takes that lock, and each listener runs under it.
            synchronized(registry.lock) {
                for (listener in registry.listeners) {
                    listener.onChanged(event, false)
                }
            }
        }
        // Stop the work identified by the token
        9 -> {
            val c = (first as WorkLauncher).processor as WorkProcessor
            val token = second as WorkToken
            c.stopWork(token, 3)
        }
        10 -> (first as ValueStore).put(second as String, false)
        // Deliver the pending event with the given list
        11 -> {
            val event = first as PendingEvent
            (event.target as EventSink).deliver(event.name as String, second as List<Any?>?)
        }
        // Pass the tracker's current state to each listener
        12 -> {
            for (item in first as List<StateListener>) {
                // The tracker's state is read again for each listener rather than once up front.
                item.onStateChanged((second as StateTracker).currentState)
            }
        }
        // TimeCounter updater
        13 -> {
            val counter = first as TimeCounter
            val text = second as String
            counter.setText(text)
        }
        // Cancel the work with the given id
        14 -> {
            val s = second as UUID
            IntListCodec.cancel(first as WorkController, s.toString())
        }
        // Cancel all unfinished offline ping work
        15 -> {
            val info = (first as WorkDatabase).workSpecDao()
            // Selects the ids of work tagged with the bound tag whose state is outside the listed
            // values; the tag is bound to the single placeholder.
            val stmt = SqlQuery.acquire(
                1,
                "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN " +
                    "(SELECT work_spec_id FROM worktag WHERE tag=?)"
            )
            stmt.bindString(1, "offline_ping_sender_work")
            val db = info.database
            db.checkThread()
            val cursor = QueryHelper.query(db, stmt)
            val ids: ArrayList<String>
            // The cursor and statement are released in finally even when reading fails, and all
            // ids are gathered before any cancel, so cancelling never runs while the cursor is
            // open.
            try {
                ids = ArrayList<String>(cursor.count)
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0))
                }
            } finally {
                cursor.close()
                stmt.release()
            }
            for (id in ids) {
                IntListCodec.cancel(second as WorkController, id)
            }
        }
        // Upload pending reports at the highest priority, then release the latch
        16 -> {
            val c = first as ReportSender
            // Upload failures are swallowed so the latch is always counted down and any thread
            // waiting on it is released.
            try {
                val target = (c.transport.context as TransportTarget).withPriority(DeliveryPriority.HIGHEST)
                UploadRuntime.getInstance().uploader.upload(target, 1)
            } catch (e: Exception) {
            }
            (second as CountDownLatch).countDown()
        }
        // Show the view and proceed
        17 -> {
            val overlay = first as View
            // Alpha is set to 1 before showing, so the view appears fully opaque even if its alpha
            // had been lowered.
            overlay.alpha = 1f
            overlay.visibility = View.VISIBLE
            (second as GameFlowAction).proceed()
        }
        // Register a binding of the dispatcher to the activity
        18 -> {
            val c = first as ActivityBase
            val dispatcher = second as Dispatcher
            // A new binding is created on each run, so running this twice adds two bindings for
            // the same dispatcher.
            val task = DispatcherBinding(dispatcher, c)
            c.registry.add(task)
        }
        // Run the task, then schedule the next one
        19 -> {
            val r = second as Runnable
            val scheduler = first as SerialExecutor
            // The finally block schedules the next task even when this one throws; kind 21 does
            // the same with the runnable and executor in swapped argument slots.
            try {
                r.run()
            } finally {
                scheduler.scheduleNext()
            }
        }
        // Report the job as finished
        20 -> {
            val service = first as JobInfoSchedulerService
            // Passing false tells the job scheduler that the job needs no reschedule.
            service.jobFinished(second as JobParameters, false)
        }
        // Run the task, then schedule the next one
        21 -> {
            val r = first as Runnable
            val scheduler = second as SerialExecutor
            try {
                r.run()
            } finally {
                scheduler.scheduleNext()
            }
        }
        // ThemeSelector end animation
        22 -> {
            val selector = first as ThemeSelector2
            // INVISIBLE hides the selector but keeps its layout space; the optional callback runs
            // after it is hidden.
            selector.alpha = 0f
            selector.visibility = View.INVISIBLE
            (second as (() -> Unit)?)?.invoke()
        }
        else -> (first as (View) -> Unit)(second as View)
    }
    }
}
