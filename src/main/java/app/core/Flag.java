package app.core;

/**
 * A named setting of the ads SDK with the value it has until the flag store is given another.
 */
public final class Flag<T> {
    public final String key;
    public final T defaultValue;

    public Flag(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
