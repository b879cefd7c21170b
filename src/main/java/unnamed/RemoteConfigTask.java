/*
 * Callable that stores the settings' minimum fetch interval, in seconds, in the metadata
 * preferences.
 */
package unnamed;

import java.util.concurrent.Callable;

public class RemoteConfigTask implements Callable<Object> {

    private final RemoteConfig config;
    private final ConfigSettings settings;

    public RemoteConfigTask(int kind, RemoteConfig config, ConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Object call() {
        // commit writes synchronously, so the value is stored before call returns and the
        // surrounding task completes.
        config.fetchHandler.metadata.preferences.edit()
                .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchInterval).commit();
        return null;
    }
}
