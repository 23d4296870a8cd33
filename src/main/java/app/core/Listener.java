package app.core;

/**
 * Receives the result of a load.
 */
public interface Listener {
    void onResult(Object result);
}
