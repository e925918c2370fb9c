/*
 * Implements Measurement on top of a MeasurementService, using its event helper, ad usage tracker,
 * screen manager, utilities, task runner and logger. Several methods pass a service part to one of
 * MeasurementService's check methods before using it. Ad unit timing uses elapsedRealtime, while
 * event timestamps use the wall-clock currentTimeMillis. The two property reads block their caller
 * while a job runs on the worker thread, with a five-second limit. Both reads refuse to run on the
 * worker thread, logging an error and returning an empty result.
 */
package app.measurement;

import app.collection.CompactMap;
import app.jobs.ConditionalPropertiesJob;
import app.measurement.internal.AdUsageTracker;
import app.measurement.internal.EventHelper;
import app.measurement.internal.MeasurementService;
import app.measurement.internal.MeasurementUtils;
import app.measurement.internal.ScreenInfo;
import app.measurement.internal.ScreenManager;
import app.measurement.internal.ServiceLogger;
import app.measurement.internal.TaskRunner;
import app.measurement.internal.UserPropertiesJob;
import app.measurement.internal.UserPropertyEntry;
import app.util.Checks;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.lifecycle.U_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class AppMeasurementBridge extends AbstractMeasurement {
    public final MeasurementService service;
    public final EventHelper eventHelper;

    /**
     * A null service fails checkNotNull. The event helper is passed to checkInitialized once here,
     * then cached and reused by most later calls.
     */
    public AppMeasurementBridge(MeasurementService service) {
        Checks.checkNotNull(service);
        this.service = service;
        EventHelper helper = service.eventHelper;
        MeasurementService.checkInitialized(helper);
        this.eventHelper = helper;
    }

    @Override
    public final void beginAdUnitUsage(String name) {
        MeasurementService service = this.service;
        AdUsageTracker tracker = service.tracker;
        MeasurementService.checkCreated(tracker);
        // elapsedRealtime is monotonic, so begin and end times for one name stay comparable even
        // if the wall clock is changed in between.
        tracker.beginUsage(name, SystemClock.elapsedRealtime());
    }

    @Override
    public final String getAppId() {
        // getAppId and getGmpAppId both read the same appId holder from the cached helper.
        return (String) this.eventHelper.appId.get();
    }

    @Override
    public final String getCurrentScreenId() {
        MeasurementService service = (MeasurementService) this.eventHelper.service;
        ScreenManager screens = service.screens;
        MeasurementService.checkInitialized(screens);
        ScreenInfo info = screens.current;
        // Returns null when no screen is current. getCurrentScreenName follows the same rule.
        if (info != null) {
            return info.id;
        }
        return null;
    }

    @Override
    public final String getCurrentScreenName() {
        MeasurementService service = (MeasurementService) this.eventHelper.service;
        ScreenManager screens = service.screens;
        MeasurementService.checkInitialized(screens);
        ScreenInfo info = screens.current;
        if (info != null) {
            return info.name;
        }
        return null;
    }

    @Override
    public final long getLastLoggedEventTime() {
        MeasurementService service = this.service;
        MeasurementUtils utils = service.utils;
        MeasurementService.checkAvailable(utils);
        return utils.getLastEventTime();
    }

    @Override
    public final String getGmpAppId() {
        return (String) this.eventHelper.appId.get();
    }

    @Override
    public final int getMaxUserProperties(String name) {
        Checks.checkNotEmpty(name);
        // Every name that passes checkNotEmpty gets the same limit, 25. An empty name fails the
        // check instead.
        return 25;
    }

    @Override
    public final void endAdUnitUsage(String name) {
        MeasurementService service = this.service;
        AdUsageTracker tracker = service.tracker;
        MeasurementService.checkCreated(tracker);
        tracker.endUsage(name, SystemClock.elapsedRealtime());
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle) {
        EventHelper helper = this.eventHelper;
        // Default parameters are stamped with the wall-clock time of this call.
        helper.applyDefaultParams(bundle, System.currentTimeMillis());
    }

    @Override
    public final List getConditionalUserProperties(String str, String str2) {
        EventHelper helper = this.eventHelper;
        MeasurementService service = (MeasurementService) helper.service;
        TaskRunner taskRunner = service.taskRunner;
        MeasurementService.checkStarted(taskRunner);
        ServiceLogger logger = service.logger;
        // A call from the worker thread is refused with an error log and an empty list, because
        // the lookup below blocks its caller while the job runs on that worker. The second check,
        // whose log names the main thread, does the same.
        if (taskRunner.isOnWorkerThread()) {
            MeasurementService.checkStarted(logger);
            logger.log.error("Cannot get conditional user properties from analytics worker thread");
            return new ArrayList(0);
        } else if (U_2.a()) {
            MeasurementService.checkStarted(logger);
            logger.log.error("Cannot get conditional user properties from main thread");
            return new ArrayList(0);
        } else {
            AtomicReference atomicReference = new AtomicReference();
            TaskRunner taskRunner2 = service.taskRunner;
            MeasurementService.checkStarted(taskRunner2);
            // Waits on the worker thread for up to five seconds
            taskRunner2.runWithTimeout(atomicReference, 5000L, "get conditional user properties", new ConditionalPropertiesJob(helper, atomicReference, str, str2, 11, false));
            // A null reference after the wait means the job did not deliver a list in time. A
            // filled list is converted by toConditionalList.
            List list = (List) atomicReference.get();
            if (list != null) {
                return MeasurementUtils.toConditionalList(list);
            }
            MeasurementService.checkStarted(logger);
            logger.log.warn(null, "Timed out waiting for get conditional user properties");
            return new ArrayList();
        }
    }

    @Override
    public final Map getUserProperties(String str, String str2, boolean z) {
        EventHelper helper = this.eventHelper;
        MeasurementService service = (MeasurementService) helper.service;
        TaskRunner taskRunner = service.taskRunner;
        MeasurementService.checkStarted(taskRunner);
        ServiceLogger logger = service.logger;
        if (taskRunner.isOnWorkerThread()) {
            MeasurementService.checkStarted(logger);
            logger.log.error("Cannot get user properties from analytics worker thread");
            return Collections.emptyMap();
        } else if (U_2.a()) {
            MeasurementService.checkStarted(logger);
            logger.log.error("Cannot get user properties from main thread");
            return Collections.emptyMap();
        } else {
            AtomicReference atomicReference = new AtomicReference();
            TaskRunner taskRunner2 = service.taskRunner;
            MeasurementService.checkStarted(taskRunner2);
            taskRunner2.runWithTimeout(atomicReference, 5000L, "get user properties", new UserPropertiesJob(helper, atomicReference, str, str2, z, 1));
            List<UserPropertyEntry> list = (List) atomicReference.get();
            if (list != null) {
                // Entries with a null value are dropped, so the map can be smaller than the list.
                // For example, three entries with one null value give a map of two.
                CompactMap properties = new CompactMap(list.size());
                for (UserPropertyEntry entry : list) {
                    Object value = entry.getValue();
                    if (value != null) {
                        properties.put(entry.name, value);
                    }
                }
                return properties;
            }
            MeasurementService.checkStarted(logger);
            logger.log.warn(Boolean.valueOf(z), "Timed out waiting for handle get user properties, includeInternal");
            return Collections.emptyMap();
        }
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        // The helper is read from the service and checked on every call here, unlike the methods
        // that use the helper cached at construction.
        EventHelper helper = this.service.eventHelper;
        MeasurementService.checkInitialized(helper);
        helper.logEvent(str, str2, bundle);
    }

    @Override
    public final void logInternalEvent(String name, String origin, Bundle bundle) {
        EventHelper helper = this.eventHelper;
        long time = System.currentTimeMillis();
        // Internal events are logged with both flags true and the wall-clock time of the call.
        helper.logInternalEvent(name, origin, bundle, true, true, time);
    }
}
