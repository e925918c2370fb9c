/*
 * Static helper that attaches a trace tag to a JobInfo builder.
 */
package app.jobs2;

import android.app.job.JobInfo;

public abstract class JobInfoCompat {
    public static void setTraceTag(JobInfo.Builder builder, String tag) {
        builder.setTraceTag(tag);
    }
}
