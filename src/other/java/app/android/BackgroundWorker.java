/*
 * One Runnable carries four untyped slots whose meaning depends on kind and which run casts back.
 * Kind 0 animates a theme change frame by frame and then hands the final theme to the UI thread.
 * Kind 1 cancels one work item on every scheduler and reschedules. Kind 2 writes a session's user
 * id, keys and entries through a metadata store. Every other kind hands an event to a transport
 * backend under a guard. LambdaAdapter starts kind 0 on a new Thread, so the frame loop stays off
 * the UI thread.
 */
package app.android;

import android.os.SystemClock;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import androidx.work.impl.WorkDatabase;

import app.dispatch.DispatchRunnable;
import backendimpl.DefaultBackend;
import backends.TransportBackend;
import callbacks.ScheduleCallback;
import crashutil.CloseUtils;
import functions.BlockingAction;
import guard.SyncGuard;
import metadata.MetadataStore;
import metadata.UserDataJson;
import model.WorkEvent;
import scheduler.DefaultScheduler;
import scheduling.Scheduler;
import scheduling.Schedulers;
import session.UserMetadata;
import store.EventStore;
import theme.Theme;
import transport.EventInternal;
import transport.TransportContext;
import work.WorkConfiguration;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

final public class BackgroundWorker implements Runnable {

   /**
    * Selects the branch in run; every value other than 0, 1 and 2 takes the transport path.
    */
   public final int kind;
   public final Object source;
   public final Object payload;
   public final Object target;
   public final Object callback;

   public BackgroundWorker(Object source, Object payload, Object target, Object callback, int kind) {
      this.kind = kind;
      this.source = source;
      this.payload = payload;
      this.target = target;
      this.callback = callback;
   }

   @Override
   public final void run() {
      switch(this.kind) {

         case 0: {
            // Blends towards the selected theme for 750 ms, one frame at most every 8 ms
            long startTime = SystemClock.uptimeMillis();
            DecelerateInterpolator interpolator = new DecelerateInterpolator(1.3F);
            long lastFrame = 0L;
            long now;
            Theme selectedTheme;
            MinesweeperHostActivity activity;
            do {
               now = SystemClock.uptimeMillis();
               selectedTheme = (Theme) this.payload;
               activity = (MinesweeperHostActivity) this.target;
               // Frames are throttled to at least 8 ms apart: with lastFrame at 100 and now at
               // 105, nothing is drawn and the loop polls again.
               if (now - lastFrame >= 8L) {
                  // Elapsed time is scaled to 0..1 over 750 ms before easing, so 375 ms elapsed
                  // feeds 0.5 to the interpolator.
                  float fraction = interpolator.getInterpolation((now - startTime) / 750.0F);
                  if (fraction > 1.0F) {
                     break;
                  }
                  Theme blended = ((Theme) this.source).blend(selectedTheme, fraction);
                  activity.shownTheme = blended;
                  activity.runOnUiThread(new DispatchRunnable(6, activity, blended));
                  // Frames flagged skipWindowUpdate are still dispatched to the UI thread but
                  // leave updateWindow alone.
                  if (!blended.skipWindowUpdate) {
                     activity.updateWindow(blended);
                  }
                  lastFrame = now;
               }
            } while (activity.targetTheme.sameAs(selectedTheme) && now < 750L + startTime);

            // The finishing task runs only if this theme is still the target, so a superseded
            // animation does not hand off its theme and callback.
            if (activity.targetTheme.sameAs(selectedTheme)) {
               activity.runOnUiThread(new TaskRunner(activity, selectedTheme, (BlockingAction) this.callback, 0));
            }
            break;
         }
         case 1: {
            List schedulers = (List) this.source;
            // The id is cancelled on every scheduler in the list before that same list is passed
            // to Schedulers.schedule.
            for (Scheduler scheduler : (List<Scheduler>) schedulers) {
               scheduler.cancel(((WorkEvent) this.payload).id);
            }
            Schedulers.schedule((WorkConfiguration) this.target, (WorkDatabase) this.callback, schedulers);
            break;
         }
         case 2: {
            UserMetadata userMetadata = (UserMetadata) this.source;
            String reference = (String) ((AtomicMarkableReference) userMetadata.userId).getReference();
            String sessionId = (String) this.payload;
            MetadataStore store = (MetadataStore) userMetadata.store;
            // With no user id set, no user-data file is written, but the keys and entries below
            // are still processed.
            if (reference != null) {
               String userId = (String) ((AtomicMarkableReference) userMetadata.userId).getReference();
               File file = store.fileStore.sessionFile(sessionId, "user-data");
               BufferedWriter writer = null;

               try {
                  JSONObject json = new UserDataJson();
                  json.put("userId", userId);
                  String content = json.toString();
                  // The file is opened only after the JSON string is built, so a serialization
                  // failure leaves the existing file untouched.
                  writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), MetadataStore.CHARSET));
                  writer.write(content);
                  writer.flush();
               } catch (Exception e) {
                  // Failures are logged and swallowed, so one bad write does not stop the key and
                  // entry writes that follow.
                  Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e);
               } finally {
                  CloseUtils.closeOrLog(writer, "Failed to close user metadata file.");
               }
            }

            Map keys = (Map) this.target;
            // Empty maps and lists skip their writes; a null one would throw NullPointerException
            // here.
            if (!keys.isEmpty()) {
               store.writeKeyData(sessionId, keys, false);
            }

            List entries = (List) this.callback;
            if (!entries.isEmpty()) {
               store.writeEntries(sessionId, entries);
            }
            break;
         }
         default: {
            TransportContext transportContext = (TransportContext) this.payload;
            String backendName = transportContext.backendName;
            ScheduleCallback scheduleCallback = (ScheduleCallback) this.target;
            EventInternal event = (EventInternal) this.callback;
            DefaultScheduler scheduler = (DefaultScheduler) this.source;
            Logger logger = DefaultScheduler.LOGGER;

            try {
               TransportBackend backend = scheduler.backendRegistry.get(backendName);
               // An unregistered backend name is reported rather than thrown: the callback gets an
               // IllegalArgumentException and nothing is stored.
               if (backend == null) {
                  String message = "Transport backend '" + backendName + "' is not registered";
                  logger.warning(message);
                  scheduleCallback.onSchedule(new IllegalArgumentException(message));
               } else {
                  EventInternal decorated = ((DefaultBackend) backend).decorate(event);
                  SyncGuard guard = scheduler.guard;
                  TransportTask task = new TransportTask(scheduler, transportContext, decorated, 4);
                  ((EventStore) guard).runGuarded(task);
                  // Success is reported only after runGuarded returns.
                  scheduleCallback.onSchedule(null);
               }
            } catch (Exception e) {
               logger.warning("Error scheduling event " + e.getMessage());
               scheduleCallback.onSchedule(e);
            }
         }
      }

   }
}
