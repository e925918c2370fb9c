/*
 * Static helpers that forward straight to newer Android task, intent and back-navigation APIs,
 * with no checks of their own; callers pass in platform objects and get the platform result back.
 */
package app.android;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class PlatformCompat {

	public static ActivityManager.TaskDescription.Builder newTaskDescriptionBuilder() {
      return new ActivityManager.TaskDescription.Builder();
   }

   public static Object getClientMessenger(Intent serviceBindResult) {
      // The typed overload returns null when the extra is absent or is not a Messenger.
      return serviceBindResult.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
   }

   public static OnBackInvokedCallback asBackCallback(Object tag) {
      // Throws ClassCastException if the tag is not an OnBackInvokedCallback.
      return (OnBackInvokedCallback) tag;
   }

   public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
      dispatcher.registerOnBackInvokedCallback(1000000, callback);
   }

}
