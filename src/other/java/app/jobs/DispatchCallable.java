/*
 * Runs one of several unrelated background tasks chosen by an integer kind, casting its two stored
 * operands to the types that task expects. call switches on kind. Kinds 0 to 8 cover click
 * signals, a boolean SQL query, a paged owned-purchases query, a billing call with a purchase
 * token, measurement store and consent lookups, signal collection and a user agent lookup; any
 * other kind leaves the switch and runs WebView settings setup. The caller must pair each kind
 * with operands of matching types and order, because a mismatch shows up only as a
 * ClassCastException inside call. finalize releases the SQL query held by kind 1.
 */
package app.jobs;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.T7;
import com.google.android.gms.internal.ads.X7;
import com.google.android.gms.internal.play_billing.o0_2;

import adsupport.AdEnvironment;
import adsupport.AdLog;
import adsupport.AdRuntime;
import billing.BillingClientImpl;
import billing.BillingResponses;
import billing.BillingResult;
import billing.BillingResultHolder;
import builders.BillingResultBuilder;
import callbacks.PurchasesCallback;
import common.Checks;
import flags.FlagRegistry;
import listeners.ResponseListener;
import measurement.AnalyticsRequest;
import measurement.AnalyticsSession;
import measurement.ConsentSettings;
import measurement.ConsentType;
import measurement.MeasurementService;
import measurement.MeasurementStore;
import measurement.ViewParams;
import params.PurchaseParams;
import signals.SignalSource;
import sql.SqlQuery;
import support.QueryDao;
import support.ResultPair;
import util.AdHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchCallable implements Callable
{
    /**
     * Selects the branch in both call and finalize; any value outside 0 to 8 runs the WebView
     * settings code.
     */
    public final int kind;
    /**
     * First operand, whose type depends on kind: for example a PurchasesCallback for kind 2, a
     * BillingClientImpl for kind 3 and a WebSettings for the default branch.
     */
    public final Object target;
    /**
     * Second operand: the BillingClientImpl for kind 2, the QueryDao for kind 1, and a Context for
     * kind 7 and the default branch.
     */
    public final Object argument;

    /**
     * Takes the argument before the target, the reverse of the three-value int-first constructor;
     * the boolean only sets this signature apart and is not stored.
     */
    public DispatchCallable(Object object, Object object2, int n, boolean bl)
    {
        this.kind = n;
        this.argument = object;
        this.target = object2;
    }

    /**
     * Takes target first and argument second, the order call expects for most kinds.
     */
    public DispatchCallable(int n, Object object, Object object2)
    {
        this.kind = n;
        this.target = object;
        this.argument = object2;
    }

    /**
     * Fixes kind at 3, so call runs runBillingTask with this client and the token carried by
     * params.
     */
    public DispatchCallable(BillingClientImpl billingClient, ResponseListener listener, PurchaseParams params)
    {
        this.kind = 3;
        this.target = billingClient;
        this.argument = params;
    }

    /**
     * Sends the purchase token from params to the connected billing service. The service reference
     * is read under the client's lock but used outside it, so a disconnect between the read and
     * the call surfaces as DeadObjectException. Failures are reported to the client with the codes
     * shown, and the method returns null on every path.
     */
    private final Object runBillingTask() {
        BillingClientImpl billingClient = (BillingClientImpl)this.target;
        PurchaseParams params = (PurchaseParams)this.argument;
        Bundle bundle;
        try {
            com.google.android.gms.internal.play_billing.d_2 service;
            synchronized (billingClient.lock) {
                service = billingClient.service;
            }
            // A null service means there is no connection; this is reported as disconnected with
            // no exception attached.
            if (service == null) {
                billingClient.reportFailure(BillingResponses.SERVICE_DISCONNECTED, 119, null);
                return null;
            }
            String packageName = billingClient.context.getPackageName();
            String string = params.purchaseToken;
            String string2 = billingClient.version;
            long l = billingClient.timestamp;
            // The extras carry the client's version string and timestamp, added by o0_2.b before
            // the call.
            Bundle extras = new Bundle();
            o0_2.b(extras, string2, l);
            bundle = ((com.google.android.gms.internal.play_billing.b_2)service).c4(packageName, string, extras);
        }
        catch (DeadObjectException deadObjectException) {
            billingClient.reportFailure(BillingResponses.SERVICE_DISCONNECTED, 28, deadObjectException);
            return null;
        }
        catch (Exception exception) {
            billingClient.reportFailure(BillingResponses.ERROR, 28, exception);
            return null;
        }
        BillingResponses.create(o0_2.a("BillingClient", bundle), o0_2.d("BillingClient", bundle));
        return null;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            default: {
                break;
            }
            case 8: {
                // The target context is preferred for the cached value. When it is null, the
                // argument context supplies both the cache and the WebSettings fallback, so the
                // argument context must not be null.
                Context context = (Context)this.target;
                Context context2 = (Context)this.argument;
                SharedPreferences sharedPreferences;
                boolean fromLocalCache = false;
                if (context != null) {
                    AdLog.debug("Attempting to read user agent from Google Play Services.");
                    sharedPreferences = context.getSharedPreferences("admob_user_agent", 0);
                } else {
                    AdLog.debug("Attempting to read user agent from local cache.");
                    sharedPreferences = context2.getSharedPreferences("admob_user_agent", 0);
                    fromLocalCache = true;
                }
                // A missing key and a stored empty string both fall through to WebSettings; on a
                // fresh install with no cached value, for example, the default user agent is read.
                String string = sharedPreferences.getString("user_agent", "");
                if (TextUtils.isEmpty(string)) {
                    AdLog.debug("Reading user agent from WebSettings");
                    string = WebSettings.getDefaultUserAgent(context2);
                    // Only the local cache is written back
                    if (fromLocalCache) {
                        // apply writes asynchronously, so returning the string does not wait on
                        // disk.
                        sharedPreferences.edit().putString("user_agent", string).apply();
                        AdLog.debug("Persisting user agent.");
                    }
                }
                return string;
            }
            case 7: {
                // Delegates to the signal source, passing the argument as its context.
                return ((SignalSource)this.target).collect((Context)this.argument);
            }
            case 6: {
                AnalyticsRequest analyticsRequest = (AnalyticsRequest)this.target;
                String string = analyticsRequest.appId;
                // The app id must be non-empty before its consent settings are looked up.
                Checks.requireNotEmpty(string);
                MeasurementService measurementService = (MeasurementService)this.argument;
                ConsentSettings consentSettings = measurementService.getConsent(string);
                ConsentType consentType = ConsentType.ANALYTICS_STORAGE;
                // Both the stored consent for the app and the request's own consent string, parsed
                // by ConsentSettings.fromString with 100, must grant analytics storage. If either
                // denies it, the instance id is withheld and null is returned.
                if (consentSettings.isGranted(consentType)
                        && ConsentSettings.fromString(100, analyticsRequest.consentSettings).isGranted(consentType)) {
                    return measurementService.getInstanceInfo(analyticsRequest).getAppInstanceId();
                }
                measurementService.getLogger().debug.log("Analytics storage consent denied. Returning null app instance id");
                return null;
            }
            case 5: {
                AnalyticsSession analyticsSession = (AnalyticsSession)this.argument;
                // The calling thread is checked before the service's params bundle is read.
                analyticsSession.service.verifyThread();
                String appId = ((AnalyticsRequest)this.target).appId;
                Bundle bundle = analyticsSession.service.getParamsBundle(appId);
                return new ViewParams(bundle);
            }
            case 4: {
                AnalyticsSession analyticsSession = (AnalyticsSession)this.target;
                // The thread check and ensureInitialized both run before the store is used; the
                // argument is the app id passed to loadForApp.
                analyticsSession.service.verifyThread();
                MeasurementStore store = analyticsSession.service.store;
                MeasurementService.ensureInitialized(store);
                return store.loadForApp((String)this.argument);
            }
            case 3: {
                return this.runBillingTask();
            }
            case 2: {
                // Here the argument is the client and the target is the callback that receives the
                // result.
                BillingClientImpl billingClient = (BillingClientImpl)this.argument;
                o0_2.e("BillingClient", "Querying owned items, item type: ".concat("inapp"));
                ArrayList<Purchase> arrayList = new ArrayList<Purchase>();
                boolean bl = billingClient.enablePendingPurchases;
                Long timestamp = billingClient.timestamp;
                String string = billingClient.version;
                long l = timestamp;
                Bundle bundle = new Bundle();
                o0_2.b(bundle, string, l);
                // The flag goes into the request extras only when the client enables pending
                // purchases.
                if (bl) {
                    bundle.putBoolean("enablePendingPurchases", true);
                }
                // Continuation token: null for the first page, then the value returned by the
                // previous page.
                String string2 = null;
                ResultPair resultPair;
                // Pages through the owned purchases until no continuation token is returned
                fetch:
                while (true) {
                    Bundle ownedItems;
                    try {
                        com.google.android.gms.internal.play_billing.d_2 service;
                        synchronized (billingClient.lock) {
                            service = billingClient.service;
                        }
                        // A reset service ends the loop with a disconnected failure; the purchases
                        // gathered so far are not passed to buildFailure.
                        if (service == null) {
                            resultPair = billingClient.buildFailure(BillingResponses.SERVICE_DISCONNECTED, 119, "Service has been reset to null", null);
                            break;
                        }
                        if (billingClient.enablePendingPurchases) {
                            // Picks API version 19 when supportsNewApi is set and 9 otherwise;
                            // only this branch sends the extras bundle.
                            int apiVersion = true != billingClient.supportsNewApi ? 9 : 19;
                            String packageName = billingClient.context.getPackageName();
                            ownedItems = ((com.google.android.gms.internal.play_billing.b_2)service).g4(apiVersion, packageName, string2, bundle);
                        } else {
                            String packageName = billingClient.context.getPackageName();
                            // Without pending purchases, the call takes only the package name and
                            // the continuation token.
                            ownedItems = ((com.google.android.gms.internal.play_billing.b_2)service).f4(packageName, string2);
                        }
                    }
                    catch (DeadObjectException deadObjectException) {
                        resultPair = billingClient.buildFailure(BillingResponses.SERVICE_DISCONNECTED, 52, "Got exception trying to get purchases try to reconnect", deadObjectException);
                        break;
                    }
                    catch (Exception exception) {
                        resultPair = billingClient.buildFailure(BillingResponses.ERROR, 52, "Got exception trying to get purchases try to reconnect", exception);
                        break;
                    }
                    // Validation builds a holder that pairs a code with a result. It is OK only
                    // when the response code is 0 and all three lists are present and non-null;
                    // each other case gets its own code, 54 to 58, or 23 for a nonzero response.
                    BillingResult error = BillingResponses.ERROR;
                    BillingResultHolder billingResultHolder;
                    if (ownedItems == null) {
                        o0_2.f("BillingClient", "getPurchase() got null owned items list");
                        billingResultHolder = new BillingResultHolder(54, error);
                    } else {
                        // The response code and debug message are read from the bundle by o0_2, so
                        // a nonzero code is carried in the failure result.
                        int n = o0_2.a("BillingClient", ownedItems);
                        String debugMessage = o0_2.d("BillingClient", ownedItems);
                        BillingResultBuilder builder = BillingResult.newBuilder();
                        builder.responseCode = n;
                        builder.debugMessage = debugMessage;
                        BillingResult billingResult = builder.build();
                        if (n != 0) {
                            o0_2.f("BillingClient", "getPurchase() failed. Response code: " + n);
                            billingResultHolder = new BillingResultHolder(23, billingResult);
                        } else if (ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST") && ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST") && ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                            ArrayList<String> skuList = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                            if (skuList == null) {
                                o0_2.f("BillingClient", "Bundle returned from getPurchase() contains null SKUs list.");
                                billingResultHolder = new BillingResultHolder(56, error);
                            } else if (purchaseDataList == null) {
                                o0_2.f("BillingClient", "Bundle returned from getPurchase() contains null purchases list.");
                                billingResultHolder = new BillingResultHolder(57, error);
                            } else if (signatureList == null) {
                                o0_2.f("BillingClient", "Bundle returned from getPurchase() contains null signatures list.");
                                billingResultHolder = new BillingResultHolder(58, error);
                            } else {
                                BillingResult ok = BillingResponses.OK;
                                billingResultHolder = new BillingResultHolder(1, ok);
                            }
                        } else {
                            o0_2.f("BillingClient", "Bundle returned from getPurchase() doesn't contain required fields.");
                            billingResultHolder = new BillingResultHolder(55, error);
                        }
                    }
                    BillingResult result = (BillingResult)billingResultHolder.result;
                    // Compared by identity with BillingResponses.OK, so only the holder built in
                    // the success branch lets the page be processed.
                    if (result != BillingResponses.OK) {
                        resultPair = billingClient.buildFailure(result, billingResultHolder.code, "Purchase bundle invalid", null);
                        break;
                    }
                    // The lists are read again here, after the checks above proved them non-null.
                    ArrayList<String> skuList = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    boolean hasEmptyToken = false;
                    // The loop walks the purchase data and indexes the signature and SKU lists at
                    // the same position, so those lists must be at least as long as the data list
                    // or get throws IndexOutOfBoundsException.
                    for (int n2 = 0; n2 < purchaseDataList.size(); ++n2) {
                        String purchaseData = purchaseDataList.get(n2);
                        String signature = signatureList.get(n2);
                        o0_2.e("BillingClient", "Sku is owned: ".concat(String.valueOf(skuList.get(n2))));
                        Purchase purchase;
                        try {
                            // A JSON parse failure on any purchase aborts the whole query through
                            // break fetch, not just this item.
                            purchase = new Purchase(purchaseData, signature);
                        }
                        catch (JSONException jSONException) {
                            resultPair = billingClient.buildFailure(BillingResponses.ERROR, 51, "Got an exception trying to decode the purchase!", jSONException);
                            break fetch;
                        }
                        JSONObject json = purchase.c;
                        // The token is read from "token", falling back to "purchaseToken". An
                        // empty one is logged and flagged, but the purchase is still added.
                        if (TextUtils.isEmpty(json.optString("token", json.optString("purchaseToken")))) {
                            o0_2.f("BillingClient", "BUG: empty/null token!");
                            hasEmptyToken = true;
                        }
                        arrayList.add(purchase);
                    }
                    // Logged once per page, however many empty tokens that page held.
                    if (hasEmptyToken) {
                        billingClient.logFailure(26, 9, BillingResponses.ERROR);
                    }
                    // An empty or missing token ends paging with OK and every purchase from all
                    // pages; otherwise the next iteration sends this token.
                    string2 = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                    o0_2.e("BillingClient", "Continuation token: ".concat(String.valueOf(string2)));
                    if (TextUtils.isEmpty(string2)) {
                        resultPair = new ResultPair(BillingResponses.OK, arrayList, 8, false);
                        break;
                    }
                }
                // A successful run carries the list. When the pair's second value is null, the
                // callback gets the result together with Q_2.u instead.
                ArrayList arrayList2 = (ArrayList)resultPair.second;
                if (arrayList2 != null) {
                    ((PurchasesCallback)this.target).onResult((BillingResult)resultPair.first, arrayList2);
                } else {
                    PurchasesCallback callback = (PurchasesCallback)this.target;
                    BillingResult billingResult = (BillingResult)resultPair.first;
                    com.google.android.gms.internal.play_billing.y_2 emptyList = com.google.android.gms.internal.play_billing.B_2.r;
                    callback.onResult(billingResult, com.google.android.gms.internal.play_billing.Q_2.u);
                }
                return null;
            }
            case 1: {
                // Reads column 0 of the first row as a boolean: a value of 3 gives true, 0 gives
                // false, and no rows gives false.
                Cursor cursor = AdHelper.query(((QueryDao)this.argument).database, (SqlQuery)this.target);
                try {
                    if (cursor.moveToFirst()) {
                        return Boolean.valueOf(cursor.getInt(0) != 0);
                    }
                    return Boolean.FALSE;
                }
                finally {
                    // The cursor is closed on every path, including the returns inside the try.
                    cursor.close();
                }
            }
            case 0: {
                // Returns the click signals that CellPosition produces for the argument string.
                return ((CellPosition)this.target).getClickSignals((String)this.argument);
            }
        }
        AdRuntime runtime = AdEnvironment.runtime;
        // The ads database path is taken from the argument context's database directory and set
        // before database storage is enabled.
        String string = ((Context)this.argument).getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath();
        WebSettings webSettings = (WebSettings)this.target;
        webSettings.setDatabasePath(string);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Together with the next two calls, this allows gesture zoom while hiding the on-screen
        // zoom buttons.
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        T7 flag = X7.Q0;
        // Text zoom is pinned at 100 percent only when the flag read from FlagRegistry is true.
        if ((Boolean)FlagRegistry.instance.store.get(flag)) {
            webSettings.setTextZoom(100);
        }
        webSettings.setAllowContentAccess(false);
        // Returns TRUE once every setting has been applied.
        return Boolean.TRUE;
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            default: {
                super.finalize();
                break;
            }
            case 1: {
                // Releases the query that backs the cursor callable
                ((SqlQuery)this.target).release();
            }
        }
    }
}
