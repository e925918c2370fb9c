/*
 * Pairs a result callback with its contract so the registry can keep both under one key.
 */
package app.result;

import app.util.CursorUtil;

public final class RegistryEntry {

    public final CursorUtil contract;
    public final ResultCallback callback;

    public RegistryEntry(ResultCallback callback, CursorUtil contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
