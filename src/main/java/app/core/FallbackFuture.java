/*
 * Settles itself from input when run: a success is copied, a failure of failureType is replaced by
 * fallback's result, and any other failure is passed on.
 */
package app.core;

import java.util.concurrent.ExecutionException;

/**
 * Once run, holds the input's value, or the fallback's value for the input's failure when that
 * failure is of the given type.
 */
public final class FallbackFuture<T, X extends Throwable> extends SettableFuture<T> implements Runnable {
    public final Future<? extends T> input;
    public final Class<X> failureType;
    public final TaskChain.Function<? super X, ? extends T> fallback;

    public FallbackFuture(Future<? extends T> input, Class<X> failureType, TaskChain.Function<? super X, ? extends T> fallback) {
        this.input = input;
        this.failureType = failureType;
        this.fallback = fallback;
    }

    @Override
    public void run() {
        // A second run, or a run after the value was already set, does nothing.
        if (isDone()) {
            return;
        }
        Throwable failure;
        try {
            set(input.get());
            return;
        } catch (ExecutionException e) {
            // The ExecutionException is unwrapped, so failureType is matched against the
            // underlying cause and the fallback receives that cause; other exceptions are used as
            // they are.
            failure = e.getCause();
        } catch (Exception e) {
            failure = e;
        }
        if (!failureType.isInstance(failure)) {
            setException(failure);
            return;
        }
        try {
            set(fallback.apply(failureType.cast(failure)));
        } catch (Exception e) {
            // An exception thrown by the fallback itself becomes this future's failure.
            setException(e);
        }
    }
}
