/*
 * Keeps three config layers, defaults, fetched and activated, plus a single-thread executor shared
 * with the fetch handler, which writes into the fetched layer.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RemoteConfig {

    public final Context context;
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final ConfigCache defaultsCache = new ConfigCache();
    public final ConfigCache fetchedCache = new ConfigCache();
    public final ConfigCache activatedCache = new ConfigCache();
    public final FetchHandler fetchHandler;

    public RemoteConfig(Context context) {
        this.context = context;
        fetchHandler = new FetchHandler(context, executor, fetchedCache);
    }

    /**
     * Activated values win over defaults: a key present in both returns the activated value, and a
     * key in neither returns an empty string.
     */
    public String getString(String key) {
        for (ConfigCache cache : new ConfigCache[]{activatedCache, defaultsCache}) {
            ConfigContainer container = (ConfigContainer) cache.get().result;
            if (container != null && container.configs.has(key)) {
                return container.configs.optString(key);
            }
        }
        return "";
    }
}
