/*
 * Runs deferred background and UI tasks behind one Runnable; the constructor used, or the explicit
 * kind, picks the case run() takes. The tasks are: applying a theme, completing a listener with an
 * action's result unless a shared AtomicBoolean is set, passing a launch request to its manager,
 * and finishing a worker registered in J0.d_2 and notifying its listeners. The rest look up active
 * WorkDatabase ids by name, start EmojiCompat metadata loading on an executor, log a
 * personalization assignment once per choice, and show an ad. owner, input and target mean
 * something different for each kind and are cast only when run() executes.
 */
package app.android;

import I0.I_2;
import I0.y_2;

import J0.D_2;

import O2.u0_2;

import android.database.Cursor;
import android.os.Bundle;

import androidx.work.impl.WorkDatabase;

import app.dispatch.DispatchRunnable;
import app.launch.LaunchRequest;
import app.screen.GameScreen;
import app.theme.Theme;
import app.util.AdHelper;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import o0.C_2;
import o0.E_2;

import org.json.JSONObject;

// Runs one of several tasks, picked by `kind`; the other fields hold the values the task works on.
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object input;
    public final Object target;

    /**
     * Kind 3: the activity becomes owner, so the request's manager is later called with it and the
     * info.
     */
    public TaskRunner(LaunchRequest request, MinesweeperHostActivity activity, V0.c_2 info) {
        this.kind = 3;
        this.owner = activity;
        this.input = request;
        this.target = info;
    }

    /**
     * Kind 2: the AtomicBoolean is read only when run() executes, so setting it before then keeps
     * the action from running at all.
     */
    public TaskRunner(AtomicBoolean cancelled, t.h_2 completer, h5.a_2 action) {
        this.kind = 2;
        this.owner = cancelled;
        this.input = completer;
        this.target = (i5.i) action;
    }

    /**
     * Kind 9 stores first in target and second in input; the default case passes target before
     * input, so showAd receives them in the order (first, second).
     */
    public TaskRunner(GameScreen screen, h5.a_2 first, h5.a_2 second) {
        this.kind = 9;
        this.owner = screen;
        this.input = second;
        this.target = first;
    }

    public TaskRunner(Object owner, Object input, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.target = target;
    }

    private void initEmojiCompat() {
        T1.b_2 loader = (T1.b_2) owner;
        u0_2 callback = (u0_2) input;
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) target;
        loader.getClass();
        try {
            // A null config throws inside the try, so a missing font provider also ends in
            // callback.B and an executor shutdown.
            W.f config = I_2.i(loader.a);
            if (config == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            W.p_2 metadataLoader = (W.p_2) config.b;
            // The executor is set under the loader's lock before loading starts, so the loader
            // runs on this executor.
            synchronized (metadataLoader.d) {
                metadataLoader.f = threadPoolExecutor;
            }
            ((W.h_2) config.b).a(new W.k_2(callback, threadPoolExecutor));
        } catch (Throwable e) {
            callback.B(e);
            threadPoolExecutor.shutdown();
        }
    }

    private void logPersonalizationAssignment() {
        m3.g_2 tracker = (m3.g_2) owner;
        String key = (String) input;
        n3.c_2 container = (n3.c_2) target;
        R0.c_2 state = tracker.a;
        C2.b_2 connector = (C2.b_2) ((e3.b_2) state.q).get();
        // Nothing is logged unless a connector is present and both JSON objects have at least one
        // key.
        if (connector != null && container.e.length() >= 1 && container.b.length() >= 1) {
            JSONObject entry = container.e.optJSONObject(key);
            if (entry != null) {
                String choiceId = entry.optString("choiceId");
                if (choiceId.isEmpty()) {
                    return;
                }
                Map map = (Map) state.r;
                // Remembers the last choiceId logged for each key. If "k" was logged with "c1", a
                // second "c1" returns here, while "c2" replaces it and is logged.
                synchronized (map) {
                    if (choiceId.equals(((Map) state.r).get(key))) {
                        return;
                    }
                    ((Map) state.r).put(key, choiceId);
                }
                Bundle bundle = new Bundle();
                bundle.putString("arm_key", key);
                bundle.putString("arm_value", container.b.optString(key));
                bundle.putString("personalization_id", entry.optString("personalizationId"));
                // armIndex is -1 when the entry has no such field.
                bundle.putInt("arm_index", entry.optInt("armIndex", -1));
                bundle.putString("group", entry.optString("group"));
                ((C2.c_2) connector).a("fp", "personalization_assignment", bundle);
                Bundle bundle2 = new Bundle();
                bundle2.putString("_fpid", choiceId);
                ((C2.c_2) connector).a("fp", "_fpc", bundle2);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MinesweeperHostActivity minesweeperHostActivity = (MinesweeperHostActivity) this.owner;
                minesweeperHostActivity.getClass();
                Theme theme = (Theme) this.input;
                i5.h_2.e(theme, "theme");
                minesweeperHostActivity.currentTheme = theme;
                // The field is set on the calling thread, and the visual update is posted to the
                // UI thread.
                minesweeperHostActivity.runOnUiThread(new DispatchRunnable(6, minesweeperHostActivity, theme));
                // Temporary themes apply for now but are not persisted.
                if (!theme.isTemporary) {
                    minesweeperHostActivity.persistTheme(theme);
                }
                h5.a_2 callback = (h5.a_2) this.target;
                if (callback != null) {
                    callback.b();
                }
                return;
            case 1:
                t.h_2 listener = (t.h_2) this.input;
                h5.a_2 action = (h5.a_2) this.target;
                // When the flag is already set, the listener is never called, with neither a
                // result nor an error.
                if (!((AtomicBoolean) this.owner).get()) {
                    try {
                        listener.a(action.b());
                        return;
                    } catch (Throwable e) {
                        listener.b(e);
                        return;
                    }
                }
                return;
            case 2:
                t.h_2 listener2 = (t.h_2) this.input;
                i5.i action2 = (i5.i) this.target;
                if (!((AtomicBoolean) this.owner).get()) {
                    try {
                        listener2.a(((h5.a_2) action2).b());
                        return;
                    } catch (Throwable e) {
                        listener2.b(e);
                        return;
                    }
                }
                return;
            case 3:
                V0.c_2 info = (V0.c_2) this.target;
                ((V0.a_2) ((LaunchRequest) this.input).manager).c((MinesweeperHostActivity) this.owner, info);
                return;
            case 4:
                J0.d_2 registry = (J0.d_2) this.owner;
                t.k_2 futureHolder = (t.k_2) this.input;
                D_2 worker = (D_2) this.target;
                registry.getClass();
                boolean reschedule = true;
                // reschedule stays true if waiting on the future is interrupted or the future
                // failed.
                try {
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    reschedule = (Boolean) futureHolder.r.get();
                } catch (InterruptedException | ExecutionException e) {
                }
                synchronized (registry.k) {
                    R0.j_2 workId = T1.a_2.h(worker.a);
                    String workSpecId = workId.a;
                    // The registry entry is removed only when it still maps to this same worker,
                    // so another worker registered under the id is left in place.
                    if (registry.d(workSpecId) == worker) {
                        registry.b(workSpecId);
                    }
                    y_2.e().a(J0.d_2.l, J0.d_2.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + reschedule);
                    for (J0.b_2 executionListener : (ArrayList<J0.b_2>) registry.j) {
                        executionListener.d(workId, reschedule);
                    }
                }
                return;
            case 5:
                ((J0.d_2) ((R0.s_2) this.owner).r).i((J0.i) this.input, (X1.e_2) this.target);
                return;
            case 6:
                R0.q_2 workSpecDao = ((WorkDatabase) this.owner).B();
                workSpecDao.getClass();
                // Selects the ids of work specs linked to the given name whose state is outside
                // the listed values.
                E_2 statement = E_2.a(1, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                statement.j(1, (String) this.input);
                C_2 database = workSpecDao.a;
                database.b();
                Cursor cursor = AdHelper.query(database, statement);
                ArrayList arrayList;
                try {
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                    statement.c();
                }
                // Each id is passed to a.a_2.e with the target only after the cursor is closed.
                for (String id : (ArrayList<String>) arrayList) {
                    a.a_2.e((J0.q_2) this.target, id);
                }
                return;
            case 7:
                initEmojiCompat();
                return;
            case 8:
                logPersonalizationAssignment();
                return;
            default:
                ((GameScreen) this.owner).adHostActivity.showAd((h5.a_2) this.target, (h5.a_2) this.input);
                return;
        }
    }
}
