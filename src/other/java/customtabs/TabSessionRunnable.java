/*
 * Runnable posted by the callback stub with a string and a Bundle; mode 0, used for transaction
 * code 3, calls onCommand, and any other mode, used as 1 for code 5, calls onMessage.
 */
package customtabs;

import android.os.Bundle;

public final class TabSessionRunnable implements Runnable {
    public final Bundle extras;
    public final int mode;
    public final String name;
    public final CustomTabsCallbackStub stub;

    public TabSessionRunnable(CustomTabsCallbackStub customTabsCallbackStub, String str, Bundle bundle, int i) {
        this.mode = i;
        this.stub = customTabsCallbackStub;
        this.name = str;
        this.extras = bundle;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.stub.callback.onCommand(this.name, this.extras);
                return;
            default:
                this.stub.callback.onMessage(this.name, this.extras);
                return;
        }
    }
}
