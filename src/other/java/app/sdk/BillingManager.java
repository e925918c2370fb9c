/*
 * Holds either the application, for reading a billing testing flag from its manifest meta-data, or
 * a set of helper objects built from a value provider, to which it subscribes a listener.
 */
package app.sdk;

import com.google.android.gms.internal.play_billing.o0_2;

import ee.britebex.android.minesweeper.MinesweeperApplication;

import holder.ValueHolder;

import java.util.ArrayList;

import provider.ValueProvider;

public final class BillingManager {
    public volatile Object cache;
    public volatile Object callback;
    public final Object target;

    public BillingManager(Object minesweeperApplication) {
        this.target = minesweeperApplication;
    }

    public boolean isBillingTestingEnabled() {
        MinesweeperApplication minesweeperApplication = (MinesweeperApplication) this.target;
        try {
            // 128 is PackageManager.GET_META_DATA, without which metaData would not be filled. Any
            // exception, including a null metaData bundle when the manifest declares none, is
            // logged and yields false.
            return minesweeperApplication.getPackageManager().getApplicationInfo(minesweeperApplication.getPackageName(), 128).metaData.getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", false);
        } catch (Exception e) {
            o0_2.g("BillingClient", "Unable to retrieve metadata value for enableBillingOverridesTesting.", e);
            return false;
        }
    }

    public BillingManager(ValueProvider valueProvider) {
        ValueHolder valueHolder = new ValueHolder();
        MultiCallbacks multiCallbacks = new MultiCallbacks(8);
        this.callback = valueHolder;
        this.target = new ArrayList();
        this.cache = multiCallbacks;
        valueProvider.addListener(new ProviderListener(this));
    }
}
