package app.core;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Runs submitted tasks on an executor and hands back their pending values.
 */
public class TaskExecutor {
    public final Executor executor;

    public TaskExecutor(Executor executor) {
        this.executor = executor;
    }

    public <T> FutureValue<T> submit(Callable<T> task) {
        FutureValue<T> value = new FutureValue<>(task);
        executor.execute(value);
        return value;
    }
}
