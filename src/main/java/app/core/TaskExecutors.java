/*
 * Makes one TaskExecutor over a cached thread pool when the class loads, and hands that same
 * instance to every caller.
 */
package app.core;

import java.util.concurrent.Executors;

/**
 * The shared background TaskExecutor.
 */
public final class TaskExecutors {
    private static final TaskExecutor DEFAULT = new TaskExecutor(Executors.newCachedThreadPool());

    public static TaskExecutor getDefault() {
        return DEFAULT;
    }
}
