/*
 * Runnable posted by the callback stub for transaction code 6; it passes the stored event code,
 * Uri, flag and Bundle unchanged to the callback's onUriResult, reading the callback when run
 * rather than when built.
 */
package customtabs;

import android.net.Uri;
import android.os.Bundle;

public final class TabNavigationRunnable implements Runnable {
    public final CustomTabsCallbackStub stub;
    public final int navigationEvent;
    public final Uri uri;
    public final boolean needsLog;
    public final Bundle extras;

    public TabNavigationRunnable(CustomTabsCallbackStub customTabsCallbackStub, int i, Uri uri, boolean z, Bundle bundle) {
        this.stub = customTabsCallbackStub;
        this.navigationEvent = i;
        this.uri = uri;
        this.needsLog = z;
        this.extras = bundle;
    }

    @Override
    public final void run() {
        TabsCallback tabsCallback = this.stub.callback;
        boolean z = this.needsLog;
        Bundle bundle = this.extras;
        tabsCallback.onUriResult(this.navigationEvent, this.uri, z, bundle);
    }
}
