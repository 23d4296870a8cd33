package app.core;

/**
 * A failure reported by a JSON callback.
 */
public final class JsonError extends Exception {
    public JsonError(String message) {
        super(message);
    }
}
