/*
 * Creates one RemoteConfig for the given context and hands out that same instance on every
 * getDefault call.
 */
package unnamed;

import android.content.Context;

public class RemoteConfigProvider {

    private final RemoteConfig remoteConfig;

    public RemoteConfigProvider(Context context) {
        remoteConfig = new RemoteConfig(context);
    }

    public RemoteConfig getDefault() {
        return remoteConfig;
    }
}
