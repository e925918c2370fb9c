/*
 * Ties a registry key to the events passed to k. On ON_START it registers the callback with its
 * contract and hands over any result stored for the key. On ON_STOP it removes the callback, and
 * on ON_DESTROY it unregisters the key from the registry.
 */
package app.result;

import app.contract.ResultContract;
import app.registry.ResultRegistry;

import android.os.Bundle;

import androidx.lifecycle.o_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.u_2;

import com.google.android.gms.internal.measurement.X1_2;

import java.util.LinkedHashMap;

public final class ActivityResultLifecycleObserver implements s_2 {

    public final String key;
    public final ResultRegistry registry;
    public final ResultCallback callback;
    public final ResultContract contract;

    public ActivityResultLifecycleObserver(ResultRegistry registry, String key, ResultCallback callback,
            ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void k(u_2 source, o_2 event) {
        o_2 startEvent = o_2.ON_START;
        String key = this.key;
        ResultRegistry registry = this.registry;
        if (startEvent == event) {
            // The callback entry is put in place before any stored result is handed over; results
            // reach the callback only through this ON_START branch.
            registry.callbacks.put(key, new RegistryEntry(this.callback, this.contract));
            LinkedHashMap parsedResults = registry.parsedPendingResults;
            // containsKey is used rather than a null test, so a stored null result is still
            // removed and delivered.
            if (parsedResults.containsKey(key)) {
                Object result = parsedResults.get(key);
                parsedResults.remove(key);
                ResultCallback resultCallback = this.callback;
                resultCallback.onResult(result);
            }
            Bundle pendingResults = registry.pendingResults;
            // A raw ActivityResult stored under the key is taken out of the bundle before the
            // callback runs, so it is delivered once, after parsing by the contract.
            ActivityResult pending = (ActivityResult) X1_2.o(key, pendingResults);
            if (pending != null) {
                pendingResults.remove(key);
                ResultCallback resultCallback = this.callback;
                // The callback gets the contract's parsed output for the stored code and data.
                Object parsed = this.contract.parseResult(pending.resultCode, pending.data);
                resultCallback.onResult(parsed);
            }
        } else if (o_2.ON_STOP == event) {
            // Between ON_STOP and the next ON_START the registry holds no callback entry for this
            // key.
            registry.callbacks.remove(key);
        } else {
            o_2 destroyEvent = o_2.ON_DESTROY;
            if (destroyEvent == event) {
                registry.unregister(key);
            }
        }
    }
}
