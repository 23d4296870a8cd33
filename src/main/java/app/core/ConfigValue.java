package app.core;

/**
 * One numeric flag value.
 */
public interface ConfigValue {
    long getValue();
}
