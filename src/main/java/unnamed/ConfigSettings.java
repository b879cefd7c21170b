/*
 * Carries the minimum fetch interval, in seconds, which RemoteConfigTask writes to metadata.
 */
package unnamed;

public class ConfigSettings {

    public long minimumFetchInterval;

    public ConfigSettings(int kind) {
    }
}
