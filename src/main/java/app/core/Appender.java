package app.core;

/**
 * Adds its values to a request bundle handed in as obj.
 */
public interface Appender {
    void append(Object obj);
}
