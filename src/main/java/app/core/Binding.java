package app.core;

import java.util.concurrent.Executor;

/**
 * A listener paired with the executor that its calls run on.
 */
public final class Binding<T> {
    public final T listener;
    public final Executor executor;

    public Binding(T listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
