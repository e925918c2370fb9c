/*
 * On process start this base application sets up remote config in three steps: its settings, its
 * in-app defaults, then a fetch chained after the cached values. It then starts the consent check
 * and wires up analytics, billing and an app-open ad manager. The ad manager is registered both
 * for activity callbacks and as a process lifecycle observer. A "first_init" preferences file
 * decides whether one-time ad timestamp setup runs, and it counts launches. loadConsentForm checks
 * consentFlowDone and consentInProgress before it launches its coroutine.
 */
package app.android;

import taskutil.TaskUtils;

import app.ads.bridge.ConsentBridge;
import app.ads.bridge.ConsentFactory;
import app.ads.bridge.ConsentInformation;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.internal.measurement.E1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperApplication;
import ee.britebex.android.minesweeper.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import coroutines.CoroutineBuilders;
import coroutines.CoroutineDispatchers;

import functions.BlockingAction;

import remote.RemoteConfig;
import remote.RemoteConfigFactory;
import remote.RemoteConfigListener;

import fetch.ConfigMetadata;
import fetch.ConfigSettings;
import fetch.FetchHandler;
import fetch.FetchType;

import settings.RemoteConfigSettingsBuilder;

import tasks.TaskScheduler;

import fetchtasks.FetchTask;

import inittasks.InitTask;

import callbacks.ResultCallback;

import executors.DirectExecutor;

import app.ads.AppOpenAdManager;

import constants.AdUnits;

import constants.ProductIds;

import billing.BillingService;

import adtype.AdType;

import core.AdHelper;

import core.AppInitializer;

public abstract class BaseApplication extends Application {
    public FirebaseAnalytics firebaseAnalytics;
    public BillingService billingService;
    public abstract float getHeightRatio();
    public RemoteConfig remoteConfig;
    public ConsentInformation consentInformation;
    public boolean consentFlowDone = false;
    /**
     * This is set to true just before the consent coroutine is launched, and loadConsentForm
     * returns early while it is true.
     */
    public AtomicBoolean consentInProgress = new AtomicBoolean(false);
    public boolean initialized;

    @SuppressWarnings("KotlinInternalInJava")
    public final RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public AppOpenAdManager lifecycleCallbacks;
    /**
     * Load consent form if needed
     */
    public final void loadConsentForm(BlockingAction onDone) {
        if (consentInformation == null) {
            consentInformation = (ConsentInformation) ((ConsentFactory) ConsentBridge.get(this).consentFactory)
                    .createConsentInformation();
        }

        if (!consentInformation.canRequestAds()) return;
        if (consentFlowDone || consentInProgress.get()) return;

        consentInProgress.set(true);

        CoroutineBuilders.launch(CoroutineBuilders.createScope(CoroutineDispatchers.IO), null, null, new ConsentFormLoader(this, onDone, null), 3);
    }


    @SuppressWarnings("KotlinInternalInJava")
    @Override
    public final void onCreate() {
        super.onCreate();

        // AppInitializer must run first, because the next line takes the RemoteConfigFactory from
        // its container.
        AppInitializer.init(this);
        remoteConfig = ((RemoteConfigFactory) AppInitializer.container().getComponent(RemoteConfigFactory.class)).create();

        int minsInHour = 60;
        int secsInMin = 60;
        RemoteConfigSettingsBuilder builder = new RemoteConfigSettingsBuilder();
        // 60 * 60 = 3600 seconds, so the minimum fetch interval is one hour.
        builder.minimumFetchIntervalInSeconds = minsInHour * secsInMin;
        RemoteConfigSettingsBuilder settings = new RemoteConfigSettingsBuilder();
        // Only this second builder is handed to the InitTask, which is run on the remote config's
        // executor.
        settings.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
        Object defaults = AdUnits.defaults;
        RemoteConfig firebaseRemote = getRemoteConfig();
        InitTask settingsTask = new InitTask(1, firebaseRemote, settings);
        Executor executor = firebaseRemote.executor;
        TaskUtils.call(executor, settingsTask);

        // Byte array defaults are stored as strings, everything else via toString()
        HashMap<String, String> defaultsMap = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) defaults).entrySet()) {
            Object value = entry.getValue();
            // byte[] values are decoded with the platform default charset, and all others use
            // toString(). A null value therefore throws NullPointerException, and a non-String key
            // throws ClassCastException.
            if (value instanceof byte[]) {
                defaultsMap.put((String) entry.getKey(), new String((byte[]) value));
                continue;
            }
            defaultsMap.put((String) entry.getKey(), value.toString());
        }
        try {
            com.google.android.gms.internal.ads.d_2 defaultsBuilder = ConfigSettings.newBuilder();
            // The string map becomes a JSONObject. If building the defaults throws JSONException,
            // the error is logged and nothing is put into the defaults cache.
            defaultsBuilder.b = new JSONObject(defaultsMap);
            ConfigSettings defaultConfigs = defaultsBuilder.a();
            firebaseRemote.defaultsCache.put(defaultConfigs).onSuccessTask(DirectExecutor.INSTANCE, new ResultCallback(25));
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            TaskUtils.forResult(null);
        }

        FetchHandler fetchHandler = firebaseRemote.fetchHandler;
        ConfigMetadata metadata = fetchHandler.metadata;
        long defaultInterval = FetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL;
        // Uses the interval stored in the fetch metadata preferences, or
        // FetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL when nothing has been stored under that key.
        long minimumFetchInterval = metadata.preferences.getLong("minimum_fetch_interval_in_seconds", defaultInterval);
        // The headers are copied, so adding the fetch-type header leaves
        // fetchHandler.customHeaders unchanged.
        HashMap<String, String> headers = new HashMap<>(fetchHandler.customHeaders);
        // The header value is FetchType.BASE.value followed by "/1".
        headers.put("X-Firebase-RC-Fetch-Type", FetchType.BASE.value.concat("/1"));
        TaskScheduler cachedTask = fetchHandler.fetchedCache.get();
        FetchTask fetchTask = new FetchTask(fetchHandler, minimumFetchInterval, headers);
        // The fetch starts only after the cached-config task completes and runs on the fetch
        // handler's executor. On success it continues with ResultCallback, then with
        // RemoteConfigListener on the remote config executor.
        cachedTask.continueWithTask(fetchHandler.executor, fetchTask)
                .onSuccessTask(DirectExecutor.INSTANCE, new ResultCallback(26))
                .onSuccessTask(executor, new RemoteConfigListener(firebaseRemote));

        // Passing null means the startup consent check has no completion action.
        loadConsentForm(null);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The concrete application must be MinesweeperApplication, or this cast throws
        // ClassCastException.
        var app = (MinesweeperApplication) this;
        this.billingService = new BillingService(app, ProductIds.skus);
        // This reads back the field just assigned, because app and this are the same object.
        var billingService = app.billingService;

        lifecycleCallbacks = new AppOpenAdManager(
                app,
                billingService,
                app::createAdRequest,
                app.firebaseAnalytics,
                app.getRemoteConfig()
        );

        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // The same manager object also observes process-wide lifecycle, not only individual
        // activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleCallbacks);

        SharedPreferences sharedPreferences = getSharedPreferences("first_init", Context.MODE_PRIVATE);
        boolean isFirstInit = sharedPreferences.getBoolean("first_init", false);

        // This runs only while the "first_init" flag is missing or false, that is, before the flag
        // below has ever been written.
        if (!isFirstInit) {
            // 30 * 1000 = 30000 ms. At a current time of 1000000 ms, every AdType key stores
            // 1030000.
            long nextAd = System.currentTimeMillis() + 30 * 1000;
            var prefs = AdHelper.prefs(app);
            SharedPreferences.Editor editor = prefs.edit();
            for (AdType type : AdType.values()) {
                editor.putLong(AdHelper.keyFor(type), nextAd);
            }
            editor.apply();

            float size = app.getResources().getDimension(R.dimen.default_spacing_smaller);
            E1_2.u(app, size);
        }

        SharedPreferences prefs = getSharedPreferences("first_init", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;

        // Mark as already initialized
        editor = prefs.edit();
        editor.putBoolean("first_init", true);
        editor.apply();

        // Increase init count
        prefs = getSharedPreferences("first_init", Context.MODE_PRIVATE);
        // The first launch reads 0 and stores 1, and each later launch adds one. apply() writes to
        // disk asynchronously.
        int initCount = prefs.getInt("init_count", 0);
        editor = prefs.edit();
        editor.putInt("init_count", initCount + 1);
        editor.apply();
    }

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<String> testDeviceIds = Arrays.asList(
        "85279D2C5EA708C9A85F6EA26A50F4C",
        "A93B814C14E5235A57FC6A384C543CC6",
        "100D6D793CD120C310EAD29D95E0FDFB",
        "52CF7E71ABEABC02F4E677C3ED2DE534",
        "7594022BBA68B0045D1F13D6D8EC7019",
        "05B2241B2CA0D4863CB61F53AA22431B"
    );
}
