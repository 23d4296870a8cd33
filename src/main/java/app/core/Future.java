package app.core;

import java.util.concurrent.Executor;

/**
 * A pending result that runs listeners once it is done.
 */
public interface Future<V> extends java.util.concurrent.Future<V> {
    /** Runs listener on executor when the result is done, at once if it already is. */
    void addListener(Runnable listener, Executor executor);
}
