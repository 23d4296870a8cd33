package app.core;

/**
 * A flag source with its default value.
 */
public interface ConfigSource {
    Object getDefault();
}
