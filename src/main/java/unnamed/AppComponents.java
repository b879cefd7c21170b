/*
 * Process-wide registry keyed by class: the one shared instance maps each type to the object
 * registered for it. A later register call replaces the earlier object.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppComponents {

    private static final AppComponents INSTANCE = new AppComponents();
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public void register(Class<?> type, Object component) {
        components.put(type, component);
    }

    public <T> T get(Class<T> type) {
        // Returns null for a type never registered; cast throws if the stored object is not of
        // that type.
        return type.cast(components.get(type));
    }
}
