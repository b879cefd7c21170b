/*
 * Holds the latest container and returns it wrapped in an already completed ConfigTask, so callers
 * can read result at once.
 */
package unnamed;

public class ConfigCache {

    private volatile ConfigContainer container;

    public ConfigTask put(ConfigContainer container) {
        this.container = container;
        return CommonUtils.forResult(container);
    }

    public ConfigTask get() {
        return CommonUtils.forResult(container);
    }
}
