/*
 * Holds what is needed to build JobScheduler jobs: the work configuration, a component name that
 * points at SystemJobService in this app, and a persistable flag.
 */
package app.jobs2;

import core.TaggedLogger;
import core.WorkSettings;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobInfoConverter {
    public static final String TAG = TaggedLogger.tagFor("SystemJobInfoConverter");
    public final WorkSettings config;
    public final ComponentName componentName;
    public final boolean persistable;

    public SystemJobInfoConverter(Context context, WorkSettings configuration, boolean persistable) {
        this.config = configuration;
        // The application context keeps the component name from depending on a short-lived context
        // such as an Activity.
        Context applicationContext = context.getApplicationContext();
        this.componentName = new ComponentName(applicationContext,
                SystemJobService.class);
        this.persistable = persistable;
    }
}
