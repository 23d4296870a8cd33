package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Executor helpers for pending values.
 */
public final class ExecutorUtils {

    /** Runs tasks on executor; when it rejects one, future fails with the rejection. */
    public static Executor rejectionPropagating(Executor executor, SettableFuture<?> future) {
        return task -> {
            try {
                executor.execute(task);
            } catch (RejectedExecutionException e) {
                future.setException(e);
            }
        };
    }
}
