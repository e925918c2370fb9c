/*
 * Static helpers set or clear the light-bar appearance bits through a WindowInsetsController, and
 * read this process's recorded exit reasons from ActivityManager.
 */
package app.android;

import android.app.ActivityManager;
import android.view.WindowInsetsController;

import java.util.List;

// Appearance mask 8 is light status bars, 16 is light navigation bars.
public abstract class SystemBarsCompat {

	public static void setLightStatusBars(WindowInsetsController m) {
      m.setSystemBarsAppearance(8, 8);
	}
   public static void clearLightStatusBars(WindowInsetsController m) {
      m.setSystemBarsAppearance(0, 8);
   }
   public static void setStatusBarsAppearance(WindowInsetsController m, int flags) {
      // Only bits inside the mask change, so flags 24 with mask 8 turns on light status bars and
      // leaves navigation bars alone.
      m.setSystemBarsAppearance(flags, 8);
   }

   public static void setNavigationBarsAppearance(WindowInsetsController m, int flags) {
      m.setSystemBarsAppearance(flags, 16);
   }

   public static void setLightNavigationBars(WindowInsetsController m) {
      m.setSystemBarsAppearance(16, 16);
   }

   public static void clearLightNavigationBars(WindowInsetsController m) {
      m.setSystemBarsAppearance(0, 16);
   }

   public static List getProcessExitReasons(ActivityManager m) {
      // A null package means the caller's own package; pid 0 and maxNum 0 ask for every record of
      // every process.
      return m.getHistoricalProcessExitReasons(null, 0, 0);
   }
}
