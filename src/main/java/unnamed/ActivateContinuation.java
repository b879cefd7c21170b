/*
 * Continuation that copies the fetched config container into the activated cache, once the fetch
 * task before it has succeeded.
 */
package unnamed;

import java.util.function.Function;

public class ActivateContinuation implements Function<ConfigTask, Object> {

    private final RemoteConfig config;

    public ActivateContinuation(RemoteConfig config) {
        this.config = config;
    }

    @Override
    public Object apply(ConfigTask task) {
        // Throws when the task failed, so a failed fetch never replaces the activated values;
        // continueWith turns the throw into a failed next task.
        new TaskHelpers(1).apply(task);
        config.activatedCache.put((ConfigContainer) config.fetchedCache.get().result);
        return null;
    }
}
