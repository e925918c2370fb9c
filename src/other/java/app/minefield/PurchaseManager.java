/*
 * Plays one of two roles depending on the constructor used. Built from the application and a SKU
 * list, it connects a billing client at once, requests product details and purchases, reports
 * failed purchases to the host activity's game launcher, and keeps an encrypted, timestamped list
 * of purchased product ids so isPurchased can answer before live records are known. Built from a
 * looper, it instead queues events together with a snapshot of registered listeners and runs them
 * on that looper's thread, with release closing further registration. The shared fields hold
 * different types in each role, and each role's methods cast them to that role's types.
 */
package app.minefield;

import billing.BillingClientImpl;
import billing.BillingResponses;
import billing.BillingResult;
import billing.TestingBillingClient;

import collectionutil.EmptySet;
import collectionutil.IterableExtensions;
import collectionutil.IterableSizes;

import handlers.ErrorHandler;

import app.jobs.DispatchCallable;

import products.ProductBuilder;

import purchases.BillingListener;
import purchases.PurchaseError;
import purchases.PurchaseRecord;
import purchases.PurchaseState;

import runtime.Intrinsics;

import app.sdk.BillingManager;
import app.sdk.MultiCallbacks;

import securestore.EncryptedEditor;
import securestore.EncryptedPreferences;
import securestore.KeyEncryptionScheme;
import securestore.MasterKeyStore;
import securestore.ValueEncryptionScheme;

import app.support.AppUtils;

import tasks.DrainTask;

import textutil.StringExtensions;

import ui.skeleton.GameLauncher;

import util.Wrapper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.Ap;
import com.google.android.gms.internal.ads.Bl;
import com.google.android.gms.internal.ads.Ml;
import com.google.android.gms.internal.ads.Vf;
import com.google.android.gms.internal.ads.Yl;
import com.google.android.gms.internal.ads.ip;
import com.google.android.gms.internal.ads.jm;
import com.google.android.gms.internal.ads.pp;
import com.google.android.gms.internal.ads.rl;
import com.google.android.gms.internal.play_billing.B_2;
import com.google.android.gms.internal.play_billing.Q_2;
import com.google.android.gms.internal.play_billing.o0_2;
import com.google.android.gms.internal.play_billing.y_2;

import ee.britebex.android.minesweeper.MinesweeperApplication;
import ee.britebex.android.minesweeper.MinesweeperHostActivity;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PurchaseManager {
    /**
     * Consulted by isPurchased, queryProducts and addListener; release sets it, after which
     * addListener stops registering.
     */
    public boolean ready;
    public final Object source;
    public final Object client;
    public final Object entries;
    public final Object storage;
    public Object host = null;
    /**
     * In the billing role holds a product id that notifyFailure reports and then clears; in the
     * looper role the deque of events being run.
     */
    public Serializable pending = null;
    public Object looperHandler = null;
    /**
     * When false, checkThread skips its thread check; connect sets it to true.
     */
    public boolean enabled;

    public PurchaseManager(MinesweeperApplication minesweeperApplication, List list) {
        Intrinsics.checkNotNullParameter(list, "skus");
        this.source = list;
        BillingManager billingManager = new BillingManager(minesweeperApplication);
        billingManager.callback = new BillingListener(this);
        billingManager.cache = new MultiCallbacks(16);
        if (((BillingListener) billingManager.callback) == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (((MultiCallbacks) billingManager.cache) == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        ((MultiCallbacks) billingManager.cache).getClass();
        // A testing client replaces the real one when the billing manager reports billing testing
        // enabled; both get the callbacks and the purchase listener.
        this.client = ((BillingListener) billingManager.callback) != null ? billingManager.isBillingTestingEnabled() ? new TestingBillingClient((MultiCallbacks) billingManager.cache, minesweeperApplication, (BillingListener) billingManager.callback) : new BillingClientImpl((MultiCallbacks) billingManager.cache, minesweeperApplication, (BillingListener) billingManager.callback) : billingManager.isBillingTestingEnabled() ? new TestingBillingClient((MultiCallbacks) billingManager.cache, minesweeperApplication) : new BillingClientImpl((MultiCallbacks) billingManager.cache, minesweeperApplication);
        this.entries = new LinkedHashMap();
        EncryptedPreferences preferences = null;
        // Any failure creating the key or the encrypted preferences leaves storage null, after
        // which isPurchased falls back to an empty cache and cachePurchases writes nothing.
        try {
            String keyAlias = MasterKeyStore.getOrCreate(MasterKeyStore.DEFAULT_SPEC);
            Intrinsics.checkNotNullExpressionValue(keyAlias, "getOrCreate(...)");
            preferences = EncryptedPreferences.create(keyAlias, minesweeperApplication, KeyEncryptionScheme.AES256_SIV, ValueEncryptionScheme.AES256_GCM);
        } catch (Exception ignored) {
        }
        this.storage = preferences;
        // Connecting starts during construction, as soon as the client and storage are in place.
        connect();
    }

    public final void connect() {
        enabled = true;
        int taskType = 8;
        Wrapper connectionTask = new Wrapper(taskType, this);
        ((BillingClientImpl) client).startConnection(connectionTask);
    }

    public final void notifyFailure(PurchaseError purchaseError) {
        String str = (String) pending;
        // Nothing is reported when no product id is pending.
        if (str == null) {
            return;
        }
        MinesweeperHostActivity minesweeperHostActivity = (MinesweeperHostActivity) host;
        if (minesweeperHostActivity != null) {
            Intrinsics.checkNotNullParameter(purchaseError, "failure");
            GameLauncher gameLauncher = minesweeperHostActivity.gameLauncher;
            if (gameLauncher != null) {
                gameLauncher.onPurchaseFailed(str, purchaseError);
            }
        }
        // The pending id is cleared even when no activity or launcher is attached, so a failure is
        // reported at most once per pending id.
        pending = null;
    }

    public final boolean isPurchased(String str) {
        Set set;
        String str2;
        Set emptySet;
        // Live records answer only once ready and only for ids they contain; otherwise the
        // encrypted cache, stored as "timestamp,id1,id2,...", is consulted.
        if (!ready || !((LinkedHashMap) entries).containsKey(str)) {
            EncryptedPreferences preferences = (EncryptedPreferences) storage;
            if (preferences != null) {
                str2 = preferences.getString("cache", null);
            } else {
                str2 = null;
            }
            emptySet = EmptySet.INSTANCE;
            if (str2 != null) {
                List parts = StringExtensions.split(str2, new String[]{","});
                // A value holding only a timestamp, as written when nothing was purchased, yields
                // an empty set.
                if (parts.size() < 2) {
                    set = emptySet;
                } else {
                    Long timestamp = StringExtensions.toLongOrNull((String) parts.get(0));
                    // An unparsable timestamp or one ahead of the current clock also yields an
                    // empty set; a cache written at T and read at T plus 8 days (691200000 ms)
                    // exceeds T + 604800000 and yields false.
                    if (timestamp != null) {
                        long longValue = timestamp.longValue();
                        long currentTimeMillis = System.currentTimeMillis();
                        // The cached product list is trusted for seven days after it was written.
                        if (currentTimeMillis >= longValue && currentTimeMillis <= 604800000 + longValue) {
                            set = IterableExtensions.toSet(parts.subList(1, parts.size()));
                        } else {
                            set = emptySet;
                        }
                    } else {
                        set = emptySet;
                    }
                }
            } else {
                set = emptySet;
            }
            return set.contains(str);
        }
        PurchaseRecord purchaseRecord = (PurchaseRecord) ((LinkedHashMap) entries).get(str);
        // A record in any state other than PURCHASED counts as not purchased.
        return purchaseRecord != null && purchaseRecord.state == PurchaseState.PURCHASED;
    }

    public final void cachePurchases(List list) {
        boolean z;
        String str;
        List list2 = list;
        ArrayList arrayList = new ArrayList();
        Iterator it = list2.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            z = true;
            if (!hasNext) {
                break;
            }
            Object next = it.next();
            // Only PURCHASED records are kept; z is reset to true on each pass and is still true
            // when the loop exits.
            if (((PurchaseRecord) next).state != PurchaseState.PURCHASED) {
                z = false;
            }
            if (z) {
                arrayList.add(next);
            }
        }
        ArrayList arrayList2 = new ArrayList(IterableSizes.collectionSizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            arrayList2.add(((PurchaseRecord) it2.next()).productId);
        }
        // Prefixes the current time, so purchases A and C at time T give "T,A,C", which
        // isPurchased trusts within its expiry window.
        String cacheValue = IterableExtensions.joinToString(IterableExtensions.plus(AppUtils.singletonList(String.valueOf(System.currentTimeMillis())), arrayList2), ",", null, null, null, 62);
        EncryptedPreferences preferences = (EncryptedPreferences) storage;
        if (preferences == null) {
            z = false;
        }
        if (z) {
            str = cacheValue;
        } else {
            str = null;
        }
        // Without encrypted storage nothing is written.
        if (preferences != null) {
            EncryptedEditor edit = (EncryptedEditor) preferences.edit();
            edit.putString("cache", str);
            edit.apply();
        }
    }

    public final void queryPurchases() {
        BillingListener listener = new BillingListener(this);
        BillingClientImpl billingClient = (BillingClientImpl) client;
        billingClient.getClass();
        // Each failure branch reports its result straight to a fresh listener instead of querying,
        // so the caller gets a callback either way.
        if (!billingClient.isReady()) {
            BillingResult result = BillingResponses.NOT_READY;
            billingClient.logResult(2, 9, result);
            y_2 status = B_2.r;
            listener.onResult(result, Q_2.u);
        } else if (TextUtils.isEmpty("inapp")) {
            o0_2.f("BillingClient", "Please provide a valid product type.");
            BillingResult productTypeError = BillingResponses.INVALID_PRODUCT_TYPE;
            billingClient.logResult(50, 9, productTypeError);
            y_2 status = B_2.r;
            listener.onResult(productTypeError, Q_2.u);
        } else if (BillingClientImpl.executeAsync(new DispatchCallable(billingClient, listener, 2, false), 30000L, new DrainTask(15, billingClient, listener), billingClient.uiHandler(), billingClient.executorService()) == null) {
            BillingResult timeoutResult = billingClient.connectionStateResult();
            billingClient.logResult(25, 9, timeoutResult);
            y_2 status = B_2.r;
            listener.onResult(timeoutResult, Q_2.u);
        }
    }

    public final void queryProducts() {
        // While not ready this only starts a new connection and returns without querying, so the
        // caller must ask again after connecting.
        if (!ready) {
            connect();
            return;
        }
        Iterable skus = (List) source;
        Iterator it = skus.iterator();
        ArrayList arrayList = new ArrayList(IterableSizes.collectionSizeOrDefault(skus, 10));
        while (it.hasNext()) {
            String str = (String) it.next();
            ProductBuilder productBuilder = new ProductBuilder();
            productBuilder.productId = str;
            // Each SKU is requested as an in-app product.
            productBuilder.productType = "inapp";
            arrayList.add(productBuilder.build());
        }
        ErrorHandler errorHandler = new ErrorHandler();
        errorHandler.setProductList(arrayList);
        // A null list stops the request with IllegalArgumentException before anything is sent.
        if (((B_2) errorHandler.productList) == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        Wrapper params = new Wrapper(errorHandler);
        BillingListener listener = new BillingListener(this);
        ((BillingClientImpl) client).queryProductDetailsAsync(params, listener);
    }

    public final void addListener(Object obj) {
        // Takes the same lock as release, so a listener is either added before release marks the
        // instance ready or silently ignored afterwards.
        synchronized (storage) {
            if (!ready) {
                ((CopyOnWriteArraySet) client).add(new jm(obj));
                return;
            }
        }
    }

    public final void flushEvents() {
        checkThread();
        ArrayDeque arrayDeque = (ArrayDeque) entries;
        if (!arrayDeque.isEmpty()) {
            Ap ap = (Ap) looperHandler;
            // Message 1 is posted at the front of the looper's queue only when none is already
            // waiting, so repeated flushes do not stack messages.
            boolean hasMessages = ap.a.hasMessages(1);
            if (!hasMessages) {
                pp pooledMessage = Ap.e();
                Handler handler = ap.a;
                Message message = handler.obtainMessage(1);
                pooledMessage.a = message;
                message.getClass();
                handler.sendMessageAtFrontOfQueue(message);
                pooledMessage.a = null;
                Ap.d(pooledMessage);
            }
            ArrayDeque arrayDeque2 = (ArrayDeque) pending;
            // Only the call that finds the running deque empty drains it; a flush triggered from
            // inside a running event just appends, so events run in queue order without recursion.
            boolean isEmpty = arrayDeque2.isEmpty();
            arrayDeque2.addAll(arrayDeque);
            arrayDeque.clear();
            if (isEmpty) {
                // Each event is removed only after it runs, keeping the deque non-empty meanwhile
                // so a nested flush sees work in progress and does not drain.
                while (!arrayDeque2.isEmpty()) {
                    ((Runnable) arrayDeque2.peekFirst()).run();
                    arrayDeque2.removeFirst();
                }
            }
        }
    }

    public final void queueEvent(int eventId, Ml ml) {
        checkThread();
        // The listener set is copied at queue time, so listeners added or removed later do not
        // change who this event reaches; events wait in entries until flushEvents.
        CopyOnWriteArraySet copyOnWriteArraySet = new CopyOnWriteArraySet((CopyOnWriteArraySet) client);
        Bl bl = new Bl(eventId, 0, copyOnWriteArraySet, ml);
        ((ArrayDeque) entries).add(bl);
    }

    public final void release() {
        checkThread();
        // Setting ready under the lock shared with addListener stops further registrations.
        synchronized (storage) {
            ready = true;
        }
        CopyOnWriteArraySet copyOnWriteArraySet = (CopyOnWriteArraySet) client;
        Iterator it = copyOnWriteArraySet.iterator();
        while (it.hasNext()) {
            jm listenerHolder = (jm) it.next();
            Yl yl = (Yl) host;
            listenerHolder.d = true;
            if (listenerHolder.c) {
                listenerHolder.c = false;
                yl.e(listenerHolder.a, listenerHolder.b.d());
            }
        }
        // After every held listener is handled the set is emptied, so a later release iterates
        // nothing.
        copyOnWriteArraySet.clear();
    }

    public final void checkThread() {
        // With checks disabled by the constructor flag any thread may call; otherwise whether the
        // caller is on the handler's looper thread is passed to Vf.R.
        if (!enabled) {
            return;
        }
        boolean onLooperThread = false;
        if (Thread.currentThread() == ((Ap) looperHandler).a.getLooper().getThread()) {
            onLooperThread = true;
        }
        Vf.R(onLooperThread);
    }

    public PurchaseManager(Looper looper, ip handlerFactory, Yl yl) {
        // Delegates with a fresh empty listener set and thread checks on.
        this(new CopyOnWriteArraySet(), looper, handlerFactory, yl, true);
    }

    public PurchaseManager(CopyOnWriteArraySet listeners, Looper looper, ip handlerFactory, Yl yl, boolean threadChecks) {
        this.source = handlerFactory;
        this.client = listeners;
        this.host = yl;
        // A private lock object, taken by addListener and release.
        this.storage = new Object();
        this.pending = new ArrayDeque();
        this.entries = new ArrayDeque();
        // The handler is created for the given looper with a callback bound to this instance.
        this.looperHandler = handlerFactory.a(looper, new rl(this));
        this.enabled = threadChecks;
    }
}
