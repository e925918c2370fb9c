/*
 * Packs several independent helpers behind one set of fields, with each constructor filling the
 * fields for one role. The roles are a Custom Tabs VIEW intent builder (the no-argument and wd
 * constructors with buildEnabled), a lock-guarded per-table reference counter (the int constructor
 * with enabled and release), and a lazily cached SharedPreferences string. The others are a
 * spatializer state tracker, a Q_2 wrapper that caches type-3 outputs by id, a factory for
 * per-track BH entries and an event reporter chained onto a background task (create and
 * buildReport). Each method casts the fields to what its own constructor stored, so it throws
 * ClassCastException or NullPointerException on an instance built for another role.
 */
package app.customtabs;

import validation.Checks;

import launch.LaunchRequest;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Spatializer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.internal.ads.AH;
import com.google.android.gms.internal.ads.B3_2;
import com.google.android.gms.internal.ads.BH;
import com.google.android.gms.internal.ads.E3_2;
import com.google.android.gms.internal.ads.FH;
import com.google.android.gms.internal.ads.GH;
import com.google.android.gms.internal.ads.IH;
import com.google.android.gms.internal.ads.Iv;
import com.google.android.gms.internal.ads.LH;
import com.google.android.gms.internal.ads.Mu;
import com.google.android.gms.internal.ads.P3_2;
import com.google.android.gms.internal.ads.Q_2;
import com.google.android.gms.internal.ads.Vf;
import com.google.android.gms.internal.ads.a2_2;
import com.google.android.gms.internal.ads.bq;
import com.google.android.gms.internal.ads.d2;
import com.google.android.gms.internal.ads.dn;
import com.google.android.gms.internal.ads.i0;
import com.google.android.gms.internal.ads.kC;
import com.google.android.gms.internal.ads.kq;
import com.google.android.gms.internal.ads.nv;
import com.google.android.gms.internal.ads.o4_2;
import com.google.android.gms.internal.ads.rt;
import com.google.android.gms.internal.ads.rv;
import com.google.android.gms.internal.ads.ta;
import com.google.android.gms.internal.ads.tv;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.internal.ads.ym;

import metadata.MetadataStore;

import prefs.PreferencesProvider;
import prefs.SessionHolder;

import runtime.NullChecks;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

// The same fields serve several unrelated roles, depending on which constructor was used.
public final class TabIntentBuilder implements Q_2, IH {
    /**
     * Shared by all instances, starts at 1, and is written into every report.
     */
    public static volatile int instanceCount = 1;
    public final Object contextOrLock;
    public Object sessionOrCounts;
    public Object sessionState;
    /**
     * Meaning depends on the role: instant-apps flag, sticky change flag for the counter,
     * cache-loaded flag, immersive audio state, whether reporting runs, or whether a non-type-3
     * output was requested.
     */
    public boolean enabled;

    /**
     * Reporter role: buildReport chains its work onto this task on this executor.
     */
    public TabIntentBuilder(Context context, ExecutorService executorService, tasks.TaskScheduler task, boolean enabled) {
        this.contextOrLock = context;
        this.sessionOrCounts = executorService;
        this.sessionState = task;
        this.enabled = enabled;
    }

    public TabIntentBuilder(P3_2 source) {
        this.enabled = false;
        this.contextOrLock = null;
        this.sessionOrCounts = null;
        this.sessionState = source;
    }

    /**
     * Entry-factory role: j reads the track parameters and this flag; the int array goes to
     * sessionState and is indexed by group.
     */
    public TabIntentBuilder(LH source, FH parameters, boolean enabled, int[] groupSupport) {
        this.contextOrLock = source;
        this.sessionOrCounts = parameters;
        this.enabled = enabled;
        this.sessionState = groupSupport;
    }

    public TabIntentBuilder(Object value, B3_2 target) {
        this.enabled = false;
        this.contextOrLock = value;
        this.sessionOrCounts = target;
        this.sessionState = null;
    }

    /**
     * Q_2 wrapper role: type-3 outputs are cached in the SparseArray keyed by id, and enabled
     * starts false.
     */
    public TabIntentBuilder(Q_2 output, a2_2 parserFactory) {
        this.contextOrLock = output;
        this.sessionOrCounts = parserFactory;
        this.sessionState = new SparseArray();
    }

    /**
     * Stored-string role: enabled stays false until the first read loads the value for this key.
     */
    public TabIntentBuilder(PreferencesProvider preferences, String key) {
        this.sessionState = preferences;
        Checks.validate(key);
        this.contextOrLock = key;
    }

    /**
     * Spatializer role; a null context, no AudioManager or a true bq.e(context) leaves every field
     * null or false.
     */
    public TabIntentBuilder(Context context, LH listener) {
        AudioManager manager;
        if (context == null) {
            manager = null;
        } else {
            manager = Vf.u(context);
        }
        boolean fallback = false;
        if (manager != null && !bq.e(context)) {
            Spatializer spatializer = manager.getSpatializer();
            this.contextOrLock = spatializer;
            // True only when the immersive audio level is nonzero at construction time.
            this.enabled = spatializer.getImmersiveAudioLevel() != 0 ? true : fallback;
            GH callback = new GH(listener);
            this.sessionState = callback;
            // State changes reach GH, which wraps the listener, through an executor built on a
            // handler for the calling thread's looper.
            Looper looper = Looper.myLooper();
            Vf.q(looper);
            Handler handler = new Handler(looper);
            this.sessionOrCounts = handler;
            spatializer.addOnSpatializerStateChangedListener(new E3_2(handler, 2), callback);
            return;
        }
        this.contextOrLock = null;
        this.enabled = false;
        this.sessionOrCounts = null;
        this.sessionState = null;
    }

    public TabIntentBuilder(MetadataStore owner, boolean enabled) {
        this.sessionState = owner;
        this.sessionOrCounts = new AtomicReference<>(null);
        this.enabled = enabled;
        // Initial capacity 8192 when enabled, else 1024; the map is published through an
        // AtomicMarkableReference whose mark starts false.
        KeyValueMap map = new KeyValueMap(enabled ? 8192 : 1024);
        this.contextOrLock = new AtomicMarkableReference<>(map, false);
    }

    /**
     * Counter role: one lock guards one long count per table, so valid ids run from 0 to
     * tableCount - 1.
     */
    public TabIntentBuilder(int tableCount) {
        this.contextOrLock = new ReentrantLock();
        this.sessionOrCounts = new long[tableCount];
        this.sessionState = new boolean[tableCount];
    }

    /**
     * Intent-builder role without a session; instant apps default to enabled.
     */
    public TabIntentBuilder() {
        this.contextOrLock = new Intent("android.intent.action.VIEW");
        this.sessionOrCounts = new SessionHolder(14);
        this.enabled = true;
    }

    public TabIntentBuilder(wd session) {
        this.contextOrLock = new Intent("android.intent.action.VIEW");
        this.sessionOrCounts = new SessionHolder(14);
        this.enabled = true;
        if (session != null) {
            ((Intent) this.contextOrLock).setPackage(((ComponentName) session.u).getPackageName());
            browser.SessionBinder binder = (browser.SessionBinder) session.t;
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", binder);
            ((Intent) this.contextOrLock).putExtras(bundle);
        }
    }

    /**
     * The task is submitted before the reporter is built, and taskHolder.task is read at once; dn
     * runs when enabled, ym otherwise.
     */
    public static TabIntentBuilder create(Context context, ExecutorService executorService, boolean enabled) {
        tasks.TaskHolder taskHolder = new tasks.TaskHolder();
        if (enabled) {
            executorService.execute(new dn(context, taskHolder));
        } else {
            executorService.execute(new ym(15, taskHolder));
        }
        return new TabIntentBuilder(context, executorService, taskHolder.task, enabled);
    }

    public final LaunchRequest buildEnabled() {
        Intent intent = (Intent) this.contextOrLock;
        // The session key must be present even without a session, so a null binder is stored under
        // it.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle extras = new Bundle();
            extras.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(extras);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.enabled);
        SessionHolder sessionHolder = (SessionHolder) this.sessionOrCounts;
        sessionHolder.getClass();
        Bundle extras2 = new Bundle();
        intent.putExtras(extras2);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        // From API 24, adds Accept-Language unless the headers bundle already has it; an existing
        // headers bundle is reused so its other headers stay.
        if (Build.VERSION.SDK_INT >= 24) {
            String accepted = browser.AcceptLanguage.get();
            if (!TextUtils.isEmpty(accepted)) {
                Bundle bundle = intent.hasExtra("com.android.browser.headers") ? intent.getBundleExtra("com.android.browser.headers") : new Bundle();
                if (!bundle.containsKey("Accept-Language")) {
                    bundle.putString("Accept-Language", accepted);
                    intent.putExtra("com.android.browser.headers", bundle);
                }
            }
        }
        // From API 34, options are created on first use and kept for later builds; below 34 the
        // options bundle is null, as no intent-builder constructor stores options.
        if (Build.VERSION.SDK_INT >= 34) {
            if (((ActivityOptions) this.sessionState) == null) {
                this.sessionState = browser.ActivityOptionsFactory.create();
            }
            browser.ActivityOptionsCompat.configure((ActivityOptions) this.sessionState, false);
        }
        Bundle bundle = ((ActivityOptions) this.sessionState) != null ? ((ActivityOptions) this.sessionState).toBundle() : null;
        return new LaunchRequest(13, intent, bundle);
    }

    // Increments each table's count; true if any table went from zero to one.
    public final boolean enabled(int[] tableIds) {
        NullChecks.checkParameter(tableIds, "tableIds");
        boolean changed = false;
        ReentrantLock reentrantLock = (ReentrantLock) this.contextOrLock;
        reentrantLock.lock();
        try {
            int length = tableIds.length;
            for (int i = 0; i < length; i++) {
                int tableId = tableIds[i];
                long[] counts = (long[]) this.sessionOrCounts;
                // Ids outside 0 to tableCount - 1 throw ArrayIndexOutOfBoundsException, and
                // finally still unlocks. Example: counts[2] = 0 with ids {2, 2} gives counts[2] =
                // 2 and returns true, since only the first step saw zero.
                long count = counts[tableId];
                counts[tableId] = 1 + count;
                if (count == 0) {
                    changed = true;
                    // Only ever set to true here and in release, so it records that some table
                    // became active or inactive since construction.
                    this.enabled = true;
                }
            }
            return changed;
        } finally {
            reentrantLock.unlock();
        }
    }

    // Decrements each table's count; true if any table went from one to zero.
    public final boolean release(int[] tableIds) {
        NullChecks.checkParameter(tableIds, "tableIds");
        boolean changed = false;
        ReentrantLock reentrantLock = (ReentrantLock) this.contextOrLock;
        reentrantLock.lock();
        try {
            int length = tableIds.length;
            for (int i = 0; i < length; i++) {
                int tableId = tableIds[i];
                long[] counts = (long[]) this.sessionOrCounts;
                // Example: counts[4] = 1 becomes 0 and reports a change; a count at zero becomes
                // -1 and reports none.
                long count = counts[tableId];
                counts[tableId] = count - 1;
                if (count == 1) {
                    changed = true;
                    this.enabled = true;
                }
            }
            return changed;
        } finally {
            reentrantLock.unlock();
        }
    }

    public final String readStoredString() {
        // Preferences are read once; later calls return the cached value, which is null when the
        // key was absent.
        if (!this.enabled) {
            this.enabled = true;
            this.sessionOrCounts = ((PreferencesProvider) this.sessionState).getPreferences().getString((String) this.contextOrLock, null);
        }
        return (String) this.sessionOrCounts;
    }

    public void writeStoredString(String value) {
        SharedPreferences.Editor editor = ((PreferencesProvider) this.sessionState).getPreferences().edit();
        editor.putString((String) this.contextOrLock, value);
        // apply() persists in the background while the cache updates at once; enabled is
        // untouched, so a first read afterward still reloads from preferences.
        editor.apply();
        this.sessionOrCounts = value;
    }

    @Override
    public Iv j(int groupIndex, ta group, int[] supports) {
        FH parameters;
        // One AH is shared by every entry of the group.
        AH shared = new AH((LH) this.contextOrLock, parameters = (FH) this.sessionOrCounts);
        int groupSupport = ((int[]) this.sessionState)[groupIndex];
        rv defaultList = tv.r;
        rt.g(4, "initialCapacity");
        Object[] items = new Object[4];
        int index = 0;
        int size = 0;
        // Builds one BH per track index from 0 to group.a - 1, so supports must hold at least
        // group.a values.
        while (index < group.a) {
            BH entry = new BH(groupIndex, group, index, parameters, supports[index], this.enabled, shared);
            int length = items.length;
            int newSize = size + 1;
            // The array starts at 4 slots and is copied only when nv.f returns more than its
            // current length.
            int capacity = nv.f(length, newSize);
            if (capacity > length) {
                items = Arrays.copyOf(items, capacity);
            }
            items[size] = entry;
            index++;
            size = newSize;
        }
        return tv.q(size, items);
    }

    @Override
    public final void q() {
        ((Q_2) this.contextOrLock).q();
        // After forwarding, each cached d2 gets i set only once some non-type-3 output has been
        // requested through s.
        if (this.enabled) {
            for (int i = 0; i < ((SparseArray) this.sessionState).size(); i++) {
                ((d2) ((SparseArray) this.sessionState).valueAt(i)).i = true;
            }
        }
    }

    @Override
    public i0 s(int id, int type) {
        Q_2 output = (Q_2) this.contextOrLock;
        // Example: s(5, 3) twice returns the same d2; s(5, 1) goes straight to the wrapped output
        // and sets enabled.
        if (type != 3) {
            this.enabled = true;
            return output.s(id, type);
        }
        SparseArray outputs = (SparseArray) this.sessionState;
        d2 existing = (d2) outputs.get(id);
        if (existing != null) {
            return existing;
        }
        // The wrapped output is asked for a type-3 output only once per id, and that output is
        // wrapped with the parser factory.
        d2 created = new d2(output.s(id, 3), (a2_2) this.sessionOrCounts);
        outputs.put(id, created);
        return created;
    }

    @Override
    public void t(com.google.android.gms.internal.ads.c0_2 value) {
        ((Q_2) this.contextOrLock).t(value);
    }

    public void reportError(int eventCode, long eventValue, Exception exception) {
        buildReport(eventCode, eventValue, exception, null, null);
    }

    public final void reportEvent(int eventCode, long eventValue) {
        buildReport(eventCode, eventValue, null, null, null);
    }

    public final tasks.TaskScheduler buildReport(int eventCode, long eventValue, Exception exception, String detail, String extraDetail) {
        // With reporting off, a kq continuation is still chained on the task, but no report is
        // built.
        if (!this.enabled) {
            return ((tasks.TaskScheduler) this.sessionState).continueWith((ExecutorService) this.sessionOrCounts, new kq(4, (byte) 0));
        }
        Context context = (Context) this.contextOrLock;
        // The report gets the package name, eventValue and instanceCount; the stack trace and
        // exception class are added only with an exception, and each detail string only when
        // non-null, while eventCode goes only to the final continuation.
        kC builder = o4_2.y();
        String packageName = context.getPackageName();
        builder.d();
        o4_2.z((o4_2) builder.r, packageName);
        builder.d();
        o4_2.D((o4_2) builder.r, eventValue);
        int count = TabIntentBuilder.instanceCount;
        builder.d();
        o4_2.F((o4_2) builder.r, count);
        if (exception != null) {
            Object marker = Mu.a;
            StringWriter stringWriter = new StringWriter();
            exception.printStackTrace(new PrintWriter(stringWriter));
            String stackTraceString = stringWriter.toString();
            builder.d();
            o4_2.E((o4_2) builder.r, stackTraceString);
            String className = exception.getClass().getName();
            builder.d();
            o4_2.C((o4_2) builder.r, className);
        }
        if (extraDetail != null) {
            builder.d();
            o4_2.A((o4_2) builder.r, extraDetail);
        }
        if (detail != null) {
            builder.d();
            o4_2.B((o4_2) builder.r, detail);
        }
        // Runs the continuation on the executor after the task from construction and returns the
        // resulting task.
        return ((tasks.TaskScheduler) this.sessionState).continueWith((ExecutorService) this.sessionOrCounts, new reporting.BillingResultHolder(eventCode, builder));
    }
}
