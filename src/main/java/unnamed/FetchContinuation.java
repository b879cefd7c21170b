/*
 * Takes the task holding the cached config and decides whether to reuse it or download fresh
 * entries. A download parses the response, stores the container in the fetched cache and records
 * the fetch time in metadata.
 */
package unnamed;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Map;
import java.util.function.Function;

public class FetchContinuation implements Function<ConfigTask, ConfigTask> {

    private final FetchHandler handler;
    private final long minimumFetchInterval;
    private final Map<String, String> headers;

    public FetchContinuation(FetchHandler handler, long minimumFetchInterval, Map<String, String> headers) {
        this.handler = handler;
        this.minimumFetchInterval = minimumFetchInterval;
        this.headers = headers;
    }

    @Override
    public ConfigTask apply(ConfigTask cached) {
        SharedPreferences metadata = handler.metadata.preferences;
        // A missing timestamp reads as 0, so the age is huge and the first launch downloads.
        long age = System.currentTimeMillis() - metadata.getLong("last_fetch_time_in_millis", 0);
        // The interval is in seconds: with 3600 and a fetch 10 minutes ago, 600000 < 3600000, so
        // the cached task is returned. An empty cache downloads in any case.
        if (cached.result != null && age < minimumFetchInterval * 1000) {
            return cached;
        }
        // Runs inline on the calling thread. A network or JSON error, including a body without an
        // entries object, completes the task with that exception.
        return CommonUtils.call(DirectExecutor.INSTANCE, () -> {
            ConfigContainerBuilder builder = ConfigContainer.newBuilder();
            builder.configs = new JSONObject(CommonUtils.get(handler.url, headers, false)).getJSONObject("entries");
            ConfigContainer container = builder.build();
            handler.fetchedCache.put(container);
            metadata.edit().putLong("last_fetch_time_in_millis", System.currentTimeMillis()).apply();
            return container;
        });
    }
}
