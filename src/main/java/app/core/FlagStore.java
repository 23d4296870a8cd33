package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The current values of the flags: each flag reads its set value, or its default when none is set.
 */
public final class FlagStore {
    private final Map<String, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Flag<T> flag) {
        return values.containsKey(flag.key) ? (T) values.get(flag.key) : flag.defaultValue;
    }

    public synchronized <T> void set(Flag<T> flag, T value) {
        values.put(flag.key, value);
    }
}
