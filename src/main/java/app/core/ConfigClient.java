package app.core;

/**
 * One flag value of a client's configuration.
 */
public interface ConfigClient {
    Object getValue();
}
