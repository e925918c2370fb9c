/*
 * Runnable posted by the callback stub for transaction code 8; when run on the main thread it
 * forwards the two ints, in the order they were read, and the Bundle to the callback's onRelation.
 */
package customtabs;

import android.os.Bundle;

public final class TabRelationRunnable implements Runnable {
    public final CustomTabsCallbackStub stub;
    public final int relation;
    public final int value;
    public final Bundle extras;

    public TabRelationRunnable(CustomTabsCallbackStub customTabsCallbackStub, int i, int i2, Bundle bundle) {
        this.stub = customTabsCallbackStub;
        this.relation = i;
        this.value = i2;
        this.extras = bundle;
    }

    @Override
    public final void run() {
        TabsCallback tabsCallback = this.stub.callback;
        int i2 = this.value;
        Bundle bundle = this.extras;
        tabsCallback.onRelation(this.relation, i2, bundle);
    }
}
