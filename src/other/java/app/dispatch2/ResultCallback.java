/*
 * Callback invoked with a StatusResult when an operation reports its outcome.
 */
package app.dispatch2;

import api.StatusResult;

public interface ResultCallback {
    void onResult(StatusResult result);
}
