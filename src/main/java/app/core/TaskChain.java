package app.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Chains steps onto a pending value: each step runs once the value before it is done, and a failure
 * passes down the chain.
 */
public final class TaskChain<T> {
    public final Future<T> future;

    private TaskChain(Future<T> future) {
        this.future = future;
    }

    public static <T> TaskChain<T> from(Future<T> future) {
        return new TaskChain<>(future);
    }

    /** The value of fn applied to this chain's value, computed on executor. */
    public <R> TaskChain<R> transform(Function<? super T, ? extends R> fn, Executor executor) {
        SettableFuture<R> result = new SettableFuture<>();
        future.addListener(() -> {
            try {
                result.set(fn.apply(future.get()));
            } catch (ExecutionException e) {
                result.setException(e.getCause());
            } catch (Exception e) {
                result.setException(e);
            }
        }, executor);
        return new TaskChain<>(result);
    }

    /** This chain's value, or a TimeoutException when it is not done within the time. */
    public Future<T> withTimeout(long time, TimeUnit unit, ScheduledExecutorService scheduler) {
        SettableFuture<T> result = new SettableFuture<>();
        scheduler.schedule(() -> result.setException(new TimeoutException("Timed out after " + time + " " + unit)), time, unit);
        future.addListener(() -> {
            try {
                result.set(future.get());
            } catch (ExecutionException e) {
                result.setException(e.getCause());
            } catch (Exception e) {
                result.setException(e);
            }
        }, Runnable::run);
        return result;
    }

    /** One step of a chain. */
    public interface Function<A, B> {
        B apply(A input) throws Exception;
    }
}
