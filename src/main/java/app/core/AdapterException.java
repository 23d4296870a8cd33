package app.core;

/**
 * A mediation adapter that can't be had or can't answer.
 */
public final class AdapterException extends Exception {
    public AdapterException(String message) {
        super(message);
    }
}
