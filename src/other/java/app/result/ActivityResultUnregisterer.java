/*
 * Holds a registry and a key as a BaseLauncher; it declares no methods of its own.
 */
package app.result;

import app.launcher.BaseLauncher;
import app.registry.ResultRegistry;
import app.util.CursorUtil;

public final class ActivityResultUnregisterer extends BaseLauncher {

    public final String key;
    public final ResultRegistry registry;

    public ActivityResultUnregisterer(ResultRegistry registry, String key, CursorUtil contract) {
        this.registry = registry;
        this.key = key;
    }
}
