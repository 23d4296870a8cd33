/*
 * Wraps a callable as a FutureTask that also runs listeners once it completes, whether normally,
 * by exception or by cancellation. addListener queues a listener until done() marks the task
 * finished, and after that hands each new listener straight to its executor.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * The pending value of a task submitted to a TaskExecutor.
 */
public class FutureValue<V> extends FutureTask<V> implements Future<V> {
    private final List<Runnable> listeners = new ArrayList<>();
    /**
     * Read and set only under the listeners lock, so each listener is either queued before done()
     * or run at once, never missed.
     */
    private boolean finished;

    public FutureValue(Callable<V> callable) {
        super(callable);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        Runnable call = () -> executor.execute(listener);
        synchronized (listeners) {
            if (!finished) {
                listeners.add(call);
                return;
            }
        }
        call.run();
    }

    @Override
    protected void done() {
        synchronized (listeners) {
            finished = true;
        }
        for (Runnable call : listeners) {
            call.run();
        }
    }
}
