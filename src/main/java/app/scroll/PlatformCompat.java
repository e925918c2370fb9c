/*
 * Static pass-throughs to newer Android framework calls for accessibility actions, node bounds and
 * flags, velocity tracking, per-device fling limits, predictive-back event fields and text line
 * height. Each method passes its arguments straight to the framework and returns its result. None
 * checks the running API level, so callers must do that first.
 */
package app.scroll;

import android.graphics.Rect;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import android.window.BackEvent;

import kotlin.jvm.internal.Intrinsics;

public abstract class PlatformCompat {

    public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    /**
     * axis is a MotionEvent axis constant; the tracker gives a meaningful value only after
     * computeCurrentVelocity has been called on it.
     */
    public static float getTrackerAxisVelocity(VelocityTracker tracker, int axis) {
        return tracker.getAxisVelocity(axis);
    }

    public static void readBoundsInWindow(AccessibilityNodeInfo info, Rect rect) {
        info.getBoundsInWindow(rect);
    }

    public static CharSequence getContainerTitle(AccessibilityNodeInfo info) {
        return info.getContainerTitle();
    }

    /**
     * The limits depend on the input device, axis and source, so two devices can return different
     * thresholds for the same configuration.
     */
    public static int getMaxFlingVelocity(ViewConfiguration config, int deviceId, int axis, int source) {
        return config.getScaledMaximumFlingVelocity(deviceId, axis, source);
    }

    public static int getMinFlingVelocity(ViewConfiguration config, int deviceId, int axis, int source) {
        return config.getScaledMinimumFlingVelocity(deviceId, axis, source);
    }

    public static boolean isDataSensitive(AccessibilityNodeInfo info) {
        return info.isAccessibilityDataSensitive();
    }

    public static float getBackProgress(BackEvent backEvent) {
        // A null backEvent throws with the parameter name before the getter is reached; the other
        // three back-event getters do the same.
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getProgress();
    }

    /**
     * unit is a TypedValue complex unit, so lineHeight is read in that unit, not raw pixels.
     */
    public static void setTextLineHeight(TextView view, int unit, float lineHeight) {
        view.setLineHeight(unit, lineHeight);
    }

    public static int getBackSwipeEdge(BackEvent backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getSwipeEdge();
    }

    public static float getBackTouchX(BackEvent backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getTouchX();
    }

    public static float getBackTouchY(BackEvent backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getTouchY();
    }
}
