// Stand-in for the remote config service's component registry (the Firebase client is not served): one instance
// of each component, looked up by its class.
package core;

import java.util.HashMap;
import java.util.Map;

public final class Components {
    private final Map<Class<?>, Object> instances = new HashMap<>();

    <T> void put(Class<T> type, T instance) {
        instances.put(type, instance);
    }

    public <T> T get(Class<T> type) {
        return type.cast(instances.get(type));
    }
}
