package app.core;

/**
 * Pending values that are done from the start.
 */
public final class CompletedFuture {

    /** A pending value that has already failed with the given cause. */
    public static final class Failed<T> extends SettableFuture<T> {
        public Failed(Exception cause) {
            setException(cause);
        }
    }
}
