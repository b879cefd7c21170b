/*
 * Groups what a config download needs: the executor, the fetched cache, the metadata store, extra
 * headers and the target URL. The URL is read from a string resource but is public, so it can be
 * replaced, as the tests do.
 */
package unnamed;

import android.content.Context;

import com.dordetec.live.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class FetchHandler {

    public final Executor executor;
    public final ConfigCache fetchedCache;
    public final ConfigMetadata metadata;
    public final Map<String, String> customHeaders = new HashMap<>();
    public String url;

    public FetchHandler(Context context, Executor executor, ConfigCache fetchedCache) {
        this.executor = executor;
        this.fetchedCache = fetchedCache;
        metadata = new ConfigMetadata(context);
        url = context.getString(R.string.remote_config_url);
    }
}
