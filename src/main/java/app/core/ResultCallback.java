package app.core;

/**
 * Receives a result or the error that took its place.
 */
public interface ResultCallback {
    void onResult(Object result);

    void onError(Throwable error);
}
