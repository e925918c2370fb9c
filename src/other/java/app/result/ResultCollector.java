/*
 * Holds the object it was built with and a pendingKeys list that starts empty.
 */
package app.result;

import androidx.lifecycle.w_2;

import java.util.ArrayList;

public final class ResultCollector {

    public final w_2 lifecycle;
    public final ArrayList pendingKeys;

    public ResultCollector(w_2 lifecycle) {
        this.lifecycle = lifecycle;
        pendingKeys = new ArrayList();
    }
}
