/*
 * Bundles many unrelated deferred jobs into one Runnable and picks the job by the integer kind
 * fixed at construction. run() switches on kind and casts target to the type that case expects, so
 * a kind paired with the wrong target type fails with a ClassCastException only when run. The jobs
 * cover polling a button's animation, driving an auto-scroll helper frame by frame, expiring
 * stored IDs in shared preferences, handing a pending value to observers, loading a form before
 * starting ads, background and upload work for app measurement, and small widget updates. Every
 * kind from 29 up, and every negative kind, goes to the default branch.
 */
package app.touch;

import F2.r_2;

import app.android.AdStarter;
import app.android.TaskCallback;
import app.android.ThemeChangeTask;

import H0.k_2;

import L2.C_2;

import M.K_2;

import N1.n_2;
import N1.v_2;

import O1.y_2;

import O2.u0_2;

import a0.E_2;

import app.ads.bridge.J_2;
import app.ads.bridge.L_2;
import app.ads.bridge.O_2;
import app.ads.bridge.P_2;
import app.ads.bridge.w_2;

import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.A_2;

import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.gms.internal.ads.t1_2;

import e2.F1_2;
import e2.F_2;
import e2.G0_2;
import e2.K1_2;
import e2.L1_2;
import e2.M0_2;
import e2.P0_2;
import e2.V_2;
import e2.Z_2;
import e2.b0_2;
import e2.b1_2;
import e2.c0_2;
import e2.e0_2;
import e2.e1_2;
import e2.h0_2;
import e2.h1_2;
import e2.i1_2;
import e2.k1_2;
import e2.l0_2;
import e2.n0_2;
import e2.n1_2;
import e2.o1_2;
import e2.p1;
import e2.v1_2;

import ee.britebex.android.minesweeper.MinesweeperApplication;
import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.view.button.ButtonView;

import h2.m_2;
import h2.o_2;

import java.util.Date;
import java.util.WeakHashMap;

import n.s0_2;

import n3.j_2;

import t1.H0_2;
import t1.x_2;

/**
 * Runnable whose work is selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Under the lock on the target's field s, calls b() on field t if it is set. Holding the lock
     * keeps t from being swapped while it is used.
     */
    private void flushPendingListeners() {
        synchronized (((m_2) this.target).s) {
            final h2.b_2 listener = (h2.b_2) ((m_2) this.target).t;
            if (listener != null) {
                listener.b();
            }
        }
    }

    private void refreshExpiredToken() {
        final n3.i client = (n3.i) this.target;
        boolean ready;
        // The check a() and the call j(true) run under one lock, so no other thread synchronizing
        // on the client can get between them.
        synchronized (client) {
            ready = client.a();
            if (ready) {
                client.j(true);
            }
        }
        // Runs only when a() returned true under the lock.
        if (ready) {
            final j_2 metadata = client.q.c();
            client.p.getClass();
            final long currentTimeMillis = System.currentTimeMillis();
            // While the current time is still before the stored metadata.b, only i() is called.
            // Otherwise two tasks are requested and combined, a continuation is chained on
            // executor h, and a completion callback is attached to the result.
            if (new Date(currentTimeMillis).before(metadata.b)) {
                client.i();
            }
            else {
                final f3.d_2 installations = (f3.d_2) client.k;
                final o_2 idTask = installations.f();
                final o_2 tokenTask = installations.d();
                final o_2 bothTask = u0_2.J(idTask, tokenTask);
                final TaskCallback continuation = new TaskCallback(client, idTask, tokenTask, 9);
                final o_2 connectTask = bothTask.e(client.h, continuation);
                u0_2.J(connectTask).d(client.h, new r_2(11, client, connectTask));
            }
        }
    }

    /**
     * Only kind and target are kept; the third argument is not stored.
     */
    public DispatchRunnable(final int kind, final Object target, final Object extra) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * These typed constructors fix the kind themselves, so each target type maps to one case of
     * run().
     */
    public DispatchRunnable(final N1.j_2 client, final V0.m_2 target) {
        this.kind = 5;
        this.target = target;
    }

    public DispatchRunnable(final V0.w_2 target, final boolean flag) {
        this.kind = 16;
        this.target = target;
    }

    public DispatchRunnable(final l3.c_2 target, final int index) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                // Polls the button about every 12 ms and posts an invalidate each time while it
                // reports animating, then posts one last invalidate so the final frame is drawn.
                // Because of the sleep, whatever thread runs this is blocked until the animation
                // ends.
                ButtonView button;
                while (true) {
                    button = (ButtonView) this.target;
                    if (!button.isAnimating()) {
                        break;
                    }
                    button.postInvalidate();
                    try {
                        Thread.sleep(12L);
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                button.postInvalidate();
                return;
            }
            case 1: {
                final Object value = ((l3.c_2) this.target).r;
                return;
            }
            case 2: {
                ((n_2) this.target).e();
                return;
            }
            case 3: {
                final M1.c_2 client = ((n_2) ((k_2) this.target).q).r;
                // The message is the client's runtime class name followed by the fixed suffix,
                // handed to d().
                client.d(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 4: {
                ((v_2) this.target).x.g(new L1.b_2(4));
                return;
            }
            case 5:
                throw null;
            case 6: {
                final P.d_2 helper = (P.d_2) this.target;
                // Does nothing unless the helper's running flag E is set.
                if (helper.E) {
                    final boolean needsStart = helper.C;
                    final P.a_2 scroller = helper.q;
                    // On the first frame, flag C is cleared and the scroller timing is reset: e
                    // and f get the current animation time, g is set to -1, and h is set to 0.5.
                    if (needsStart) {
                        helper.C = false;
                        final long startTime = scroller.e = AnimationUtils.currentAnimationTimeMillis();
                        scroller.g = -1L;
                        scroller.f = startTime;
                        scroller.h = 0.5f;
                    }
                    // Stops by clearing E once g is positive and the current time is past g + i,
                    // or when the helper's h() returns false.
                    if (scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !helper.h()) {
                        helper.E = false;
                    }
                    else {
                        final boolean needsCancel = helper.D;
                        final View s = helper.s;
                        // Flag D makes the helper send one cancel touch event, action 3, to the
                        // view s, then recycle the event.
                        if (needsCancel) {
                            helper.D = false;
                            final long uptimeMillis = SystemClock.uptimeMillis();
                            final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            s.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // f is set at start, so if it is still 0 here, start never ran and no
                        // delta can be computed.
                        if (scroller.f == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        final float value = scroller.a(currentAnimationTimeMillis);
                        final long elapsed = currentAnimationTimeMillis - scroller.f;
                        scroller.f = currentAnimationTimeMillis;
                        // The factor 4v − 4v² peaks at 1 when v is 0.5. Example: 16 ms elapsed, v
                        // = 0.5 and d = 10 give (int)(16 × 1 × 10) = 160 pixels.
                        final int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d);
                        helper.G.scrollListBy(delta);
                        final WeakHashMap views = K_2.a;
                        // Posts itself again for the next animation frame, so the scroll keeps
                        // going until one of the stop conditions clears E.
                        s.postOnAnimation(this);
                    }
                }
                return;
            }
            case 7: {
                final V0.k_2 connection = (V0.k_2) this.target;
                final V0.a_2 client = connection.r;
                // Calls m(0) on the client, reports the shared result from V0.v_2.l through u(24,
                // 6, …), then passes the same result to the connection.
                client.m(0);
                final V0.d_2 result = V0.v_2.l;
                client.u(24, 6, result);
                connection.a(result);
                return;
            }
            case 8: {
                final V0.a_2 client = (V0.a_2) this.target;
                final V0.d_2 result = V0.v_2.l;
                // Same shared result as case 7, reported with 3 in place of 6 and then given to
                // A2.b_2.b.
                client.u(24, 3, result);
                A2.b_2.b(result);
                return;
            }
            case 9: {
                final X1.e_2 store = (X1.e_2) this.target;
                // A missing last-used time reads as -1, which also leaves the expiry at -1 so
                // nothing is removed.
                final long lastUsed = X1.e_2.w((Context) store.r).getLong("app_set_id_last_used_time", -1L);
                long expiry;
                if (lastUsed != -1L) {
                    // The expiry is the last-used time plus a fixed span in milliseconds. Only
                    // when the current time is past it are the ID and its timestamp removed.
                    expiry = lastUsed + 33696000000L;
                }
                else {
                    expiry = -1L;
                }
                if (expiry != -1L && System.currentTimeMillis() > expiry) {
                    final Context context = (Context) store.r;
                    // The ID and its timestamp sit in separate preference files and are removed
                    // independently. A failed commit is only logged, and the second removal still
                    // runs.
                    if (!X1.e_2.w(context).edit().remove("app_set_id").commit()) {
                        final String packageName = String.valueOf(context.getPackageName());
                        Log.e("AppSet",
                                packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName)
                                : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        final String packageName = String.valueOf(context.getPackageName());
                        Log.e("AppSet",
                                packageName.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName)
                                : new String("Failed to clear app set ID last used time for App "));
                    }
                }
                return;
            }
            case 10: {
                final a0.j_2 dialogFragment = (a0.j_2) this.target;
                dialogFragment.i0.onDismiss(dialogFragment.q0);
                return;
            }
            case 11: {
                ((E_2) this.target).y(true);
                return;
            }
            case 12: {
                // Builds a timeout error with code 4.
                final O_2 error = new O_2(4, "Web view timed out.");
                // getAndSet(null) takes the callback and clears it in one atomic step, so it is
                // run at most once from here even if another path takes it as well.
                final a2.h_2 callback = (a2.h_2) ((a2.i) this.target).i.getAndSet(null);
                if (callback != null) {
                    callback.j(error.a());
                }
                return;
            }
            case 13: {
                final TaskCallback task = (TaskCallback) this.target;
                final MinesweeperApplication application = (MinesweeperApplication) task.first;
                application.getClass();
                final ThemeChangeTask themeTask = (ThemeChangeTask) task.third;
                final AdStarter starter = new AdStarter(application, themeTask);
                final MinesweeperHostActivity activity = (MinesweeperHostActivity) task.second;
                // When the check on the w provider's result returns true, the ad starter runs at
                // once and no form is loaded.
                if (((P_2) ((J_2) a2.b_2.a(activity).w).b_4()).a()) {
                    starter.start();
                }
                else {
                    final a2.j_2 formSource = (a2.j_2) ((J_2) a2.b_2.a(activity).u).b_4();
                    w_2.a();
                    final R0.l_2 successListener = new R0.l_2(activity, starter, 8, false);
                    final l3.c_2 failureListener = new l3.c_2(29, starter);
                    formSource.getClass();
                    w_2.a();
                    final a2.l_2 form = (a2.l_2) formSource.b.get();
                    // When no form can be built, the failure listener gets an error with code 3
                    // and the starter is not run from this branch.
                    if (form == null) {
                        failureListener.j(new O_2(3, "No available form can be built.").a());
                    }
                    else {
                        final a2.c_2 factory = (a2.c_2) formSource.a.b_4();
                        factory.getClass();
                        final a2.b_2 component = factory.a;
                        final L_2 rootProvider = (L_2) component.r;
                        final J_2 webViewProvider = J_2.a(new a2.f(rootProvider, 1));
                        final L_2 formProvider = new L_2(form);
                        final a2.k_2 loaderProvider = new a2.k_2(1, (byte) 0);
                        final L_2 appProvider = (L_2) component.r;
                        final J_2 mainProvider = (J_2) component.v;
                        final X1.e_2 settings = (X1.e_2) component.x;
                        final J_2 executorProvider = (J_2) component.s;
                        // Wires the providers for the web view, the bridge and the form loader,
                        // all from the component's providers and the new form provider.
                        final C_2 bridgeProvider = new C_2(appProvider, webViewProvider, mainProvider, settings, loaderProvider, executorProvider, 3);
                        final R0.e_2 bridgeFactory = new R0.e_2(9, webViewProvider, bridgeProvider);
                        final J_2 threadProvider = (J_2) component.t;
                        final J_2 formLoaderProvider = J_2.a(new C_2(appProvider, threadProvider, webViewProvider, executorProvider, formProvider, bridgeFactory, 2));
                        // The loader provider can be bound only once; a second binding throws
                        // IllegalStateException.
                        if ((J_2) loaderProvider.r != null) {
                            throw new IllegalStateException();
                        }
                        loaderProvider.r = formLoaderProvider;
                        ((a2.i) loaderProvider.b_4()).a(successListener, failureListener);
                    }
                }
                return;
            }
            case 14: {
                Object pendingValue;
                // The pending value is taken and field f is reset to the sentinel A_2.k under lock
                // a, so a value posted during the hand-off is kept for the next run.
                synchronized (((A_2) this.target).a) {
                    pendingValue = ((A_2) this.target).f;
                    ((A_2) this.target).f = A_2.k;
                }
                final A_2 liveData = (A_2) this.target;
                liveData.getClass();
                A_2.a("setValue");
                // Field g is incremented before the new value is stored and c(null) is called.
                ++liveData.g;
                liveData.e = pendingValue;
                liveData.c(null);
                return;
            }
            case 15: {
                final MediaView mediaView = (MediaView) this.target;
                // Rebuilds the media view's backend: its children and old component API are
                // dropped, a new API is made through the dynamic loader, attached, and initialized
                // with the saved constructor params.
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                return;
            }
            case 16: {
                ((F1_2) ((V0.w_2) this.target).d).F();
                return;
            }
            case 17: {
                final i1_2 service = ((h1_2) this.target).s;
                final Context context = ((n0_2) service.q).q;
                // Calls i1_2.F with a component name for the measurement service class inside the
                // app's own package context.
                i1_2.F(service, new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            }
            case 18: {
                final i1_2 service = ((h1_2) ((M0_2) this.target).s).s;
                final l0_2 scheduler = ((n0_2) service.q).z;
                n0_2.k(scheduler);
                // Makes sure the scheduler is set up through n0_2.k, then queues a b1_2 task for
                // the service on it.
                scheduler.x(new b1_2(service, 2));
                return;
            }
            case 19: {
                final n1_2 event = (n1_2) this.target;
                final p1 tracker = (p1) event.s.r;
                tracker.n();
                final n0_2 scion = (n0_2) tracker.q;
                final V_2 log = scion.y;
                n0_2.k(log);
                // Records the move to the background: a log entry, a preference flag set to true,
                // and the tracker's t flag set to true.
                log.C.e("Application going to the background");
                final c0_2 prefs = scion.x;
                n0_2.i(prefs);
                prefs.J.a(true);
                tracker.n();
                tracker.t = true;
                final e2.g_2 config = scion.w;
                // The timer is stopped with the event's elapsed time only when config.B() is
                // false.
                if (!config.B()) {
                    final long elapsed = event.r;
                    final t1_2 timer = tracker.v;
                    timer.b(false, false, elapsed);
                    ((o1_2) timer.s).a();
                }
                final V_2 backgroundLog = scion.y;
                n0_2.k(backgroundLog);
                final Long timestamp = event.q;
                backgroundLog.B.f(timestamp, "Application backgrounded at: timestamp_millis");
                final P0_2 measurement = scion.F;
                n0_2.j(measurement);
                measurement.n();
                measurement.l();
                final n0_2 owner = (n0_2) measurement.q;
                final i1_2 service = owner.r();
                service.n();
                service.l();
                // The lifecycle event is sent unless service.z() is true and the value from
                // utils.u0() is below 242600. The labelled break skips only the send.
                sendLifecycleEvent: {
                    if (service.z()) {
                        final K1_2 utils = ((n0_2) service.q).B;
                        n0_2.i(utils);
                        if (utils.u0() < 242600) {
                            break sendLifecycleEvent;
                        }
                    }
                    final i1_2 connectedService = owner.r();
                    connectedService.n();
                    connectedService.l();
                    final L1_2 appInfo = connectedService.A(true);
                    connectedService.D(new e1_2(connectedService, appInfo, 2));
                }
                if (config.A(null, F_2.T0)) {
                    final K1_2 utils = scion.B;
                    n0_2.i(utils);
                    final Context context = scion.q;
                    long latency;
                    // When c0 accepts the package, the minimum latency is fixed at 1000 ms.
                    // Otherwise it comes from configuration entry F_2.E.
                    if (utils.c0(context.getPackageName(), config.s)) {
                        latency = 1000L;
                    }
                    else {
                        latency = config.v(context.getPackageName(), F_2.E);
                    }
                    n0_2.k(backgroundLog);
                    final Long latencyValue = latency;
                    backgroundLog.D.f(latencyValue, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    n0_2.h(scion.N);
                    scion.N.r(latency);
                }
                return;
            }
            case 20: {
                final F1_2 controller = (F1_2) this.target;
                // Builds the upload components in a fixed order, calling p() on each before it is
                // stored on the controller.
                controller.e().n();
                controller.A = new e0_2(controller);
                final e2.m_2 store = new e2.m_2(controller);
                store.p();
                controller.s = store;
                final e2.g_2 config = controller.h0();
                final h0_2 metadata = controller.q;
                y_2.h(metadata);
                config.t = metadata;
                final k1_2 sessionStore = new k1_2(controller);
                sessionStore.p();
                controller.y = sessionStore;
                final e2.c_2 contentStore = new e2.c_2(controller);
                contentStore.p();
                controller.v = contentStore;
                final Z_2 scheduler = new Z_2(controller, 1);
                scheduler.p();
                controller.x = scheduler;
                final v1_2 uploader = new v1_2(controller);
                uploader.p();
                controller.u = uploader;
                controller.t = new V0.w_2(controller);
                if (controller.H != controller.I) {
                    final V_2 log = controller.c();
                    final Integer initialized = controller.H;
                    final Integer expected = controller.I;
                    log.v.g(initialized, expected, "Not all upload components initialized");
                }
                controller.C_3.set(true);
                controller.c().D.e("UploadController is now fully initialized");
                controller.e().n();
                final e2.m_2 database = controller.s;
                F1_2.L(database);
                database.F();
                final e2.m_2 checkedDatabase = controller.s;
                F1_2.L(checkedDatabase);
                checkedDatabase.n();
                checkedDatabase.o();
                // Stale trigger URIs are removed only when Y() is true and the configured maximum
                // age is non-zero.
                if (checkedDatabase.Y()) {
                    final e2.E_2 maxAge = F_2.v0;
                    if (((Long) maxAge.a(null)).longValue() != 0L) {
                        final SQLiteDatabase sqlite = checkedDatabase.j0();
                        final n0_2 scion = (n0_2) checkedDatabase.q;
                        scion.D.getClass();
                        // A row is deleted when its timestamp is further than the maximum age from
                        // now, in either direction. Example: now 10000 and age 3000 remove a row
                        // at 6000, since |4000| > 3000, but keep one at 8000.
                        final int delete = sqlite.delete("trigger_uris",
                                "abs(timestamp_millis - ?) > cast(? as integer)",
                                new String[] { String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.a(null)) });
                        if (delete > 0) {
                            final V_2 log = scion.y;
                            n0_2.k(log);
                            final Integer rowsDeleted = delete;
                            log.D.f(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // The first-open time is written only while it still reads 0, so later runs keep
                // the first value.
                if (controller.y.x.a() == 0L) {
                    final b0_2 firstOpen = controller.y.x;
                    controller.f().getClass();
                    firstOpen.b(System.currentTimeMillis());
                }
                controller.F();
                return;
            }
            case 21: {
                final n0_2 scion = (n0_2) this.target;
                final K1_2 utils = scion.B;
                n0_2.i(utils);
                utils.n();
                // Only when v0() returns 1 is the receiver B told through a() if present, and a
                // new thread started with a G0_2 task. Any other value just logs that the app is
                // not eligible.
                if (utils.v0() == 1L) {
                    final P0_2 measurement = scion.F;
                    n0_2.j(measurement);
                    measurement.n();
                    final e2.n_2 receiver = measurement.B;
                    if (receiver != null) {
                        receiver.a();
                    }
                    n0_2.j(measurement);
                    final G0_2 registerTask = new G0_2(measurement, 3);
                    new Thread(registerTask).start();
                }
                else {
                    final V_2 log = scion.y;
                    n0_2.k(log);
                    log.y.e("registerTrigger called but app not eligible");
                }
                return;
            }
            case 22: {
                final n0_2 scion = (n0_2) ((P0.d_2) this.target).b;
                n0_2.h(scion.N);
                // Calls r() on scion.N with the value read from configuration entry F_2.D.
                scion.N.r((Long) F_2.D.a(null));
                return;
            }
            case 23: {
                this.flushPendingListeners();
                return;
            }
            case 24: {
                final j.e_2 drawable = (j.e_2) this.target;
                // Calls a(true) on the drawable, then invalidateSelf() so it is redrawn.
                drawable.a(true);
                drawable.invalidateSelf();
                return;
            }
            case 25: {
                final s0_2 view = (s0_2) this.target;
                // Clears field B, then calls drawableStateChanged() on the view.
                view.B = null;
                view.drawableStateChanged();
                return;
            }
            case 26: {
                final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                // The soft keyboard is shown only when flag v is set, and v is then cleared, so
                // one request shows it once.
                if (searchAutoComplete.v) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.v = false;
                }
                return;
            }
            case 27: {
                final ActionMenuView menuView = ((Toolbar) this.target).q;
                // Does nothing when the toolbar has no menu view or the menu view has no
                // presenter; otherwise calls l() on the presenter.
                if (menuView != null) {
                    final n.l_2 presenter = menuView.J;
                    if (presenter != null) {
                        presenter.l();
                    }
                }
                return;
            }
            case 28: {
                this.refreshExpiredToken();
                return;
            }
            default: {
                // Calls x(1) on the listener if one is set; a RemoteException is logged and not
                // rethrown.
                final x_2 listener = ((H0_2) this.target).q.q;
                if (listener != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        listener.x(1);
                    }
                    catch (RemoteException ex) {
                        x1.i.j("Could not notify onAdFailedToLoad event.", ex);
                    }
                }
                return;
            }
        }
    }
}
