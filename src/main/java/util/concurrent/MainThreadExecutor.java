/*
 * Runs each submitted task on the main thread by posting it to one shared main-Looper Handler, in
 * submission order.
 */
package util.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
   INSTANCE;
   public static final Handler handler = new Handler(Looper.getMainLooper());

   @Override
   public void execute(Runnable command) {
      handler.post(command);
   }
}
