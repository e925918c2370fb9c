/*
 * Runnable posted by the callback stub for transaction codes 9 to 12; codes 9, 11 and 12 pass
 * modes 1, 3 and 0, and code 10 goes through the seven-argument constructor, which stores mode 2.
 */
package customtabs;

import android.os.Bundle;

public final class TabServiceRunnable implements Runnable {
    public final int mode;
    public final CustomTabsCallbackStub service;

    public TabServiceRunnable(CustomTabsCallbackStub customTabsCallbackStub, int i, int i2, int i3, int i4, int i5, Bundle bundle) {
        this.mode = 2;
        this.service = customTabsCallbackStub;
    }

    public TabServiceRunnable(int i, Bundle bundle, CustomTabsCallbackStub customTabsCallbackStub) {
        this.mode = i;
        this.service = customTabsCallbackStub;
    }

    @Override
    public final void run() {
        // Every mode only reads the stub's callback and calls getClass on it.
        switch (this.mode) {
            case 0:
                this.service.callback.getClass();
                return;
            case 1:
                this.service.callback.getClass();
                return;
            case 2:
                this.service.callback.getClass();
                return;
            default:
                this.service.callback.getClass();
                return;
        }
    }
}
