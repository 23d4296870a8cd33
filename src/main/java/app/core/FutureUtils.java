package app.core;

/**
 * Ready-made pending values.
 */
public final class FutureUtils {

    /** A pending value that is already done with value. */
    public static <T> Future<T> immediateFuture(T value) {
        FutureValue<T> future = new FutureValue<>(() -> value);
        future.run();
        return future;
    }
}
