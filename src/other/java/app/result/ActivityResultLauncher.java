/*
 * Starts a registered result request: launch2 looks up the request code stored for its key,
 * records the key in the registry's launchedKeys and asks the registry to launch with that code,
 * the contract and the input.
 */
package app.result;

import app.contract.ResultContract;
import app.launcher.BaseLauncher;
import app.registry.ResultRegistry;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ActivityResultLauncher extends BaseLauncher {

    public final String key;
    public final ResultRegistry registry;
    public final ResultContract contract;

    public ActivityResultLauncher(ResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch2(Object input) {
        ResultRegistry registry = this.registry;
        LinkedHashMap requestCodes = registry.requestCodes;
        String key = this.key;
        Object requestCode = requestCodes.get(key);
        ResultContract contract = this.contract;

        StringBuilder message;
        // A key without a stored request code is rejected with IllegalStateException before any
        // registry state changes.
        if (requestCode == null) {
            message = new StringBuilder("Attempting to launch an unregistered ActivityResultLauncher with contract ");
            message.append(contract);
            message.append(" and input ").append(input).append(". You must ensure the ActivityResultLauncher is ");
            message.append("registered before calling launch().");
            String text = message.toString();
            throw new IllegalStateException(text.toString());
        } else {
            int code = ((Number) requestCode).intValue();
            ArrayList launchedKeys = registry.launchedKeys;
            // The key is recorded before the launch and removed again if registry.launch or the
            // Parcelable cast of input throws, so a failed launch leaves no added entry in
            // launchedKeys.
            launchedKeys.add(key);

            try {
                registry.launch(code, contract, (Parcelable) input);
            } catch (Exception e) {
                launchedKeys.remove(key);
                throw e;
            }
        }
    }
}
