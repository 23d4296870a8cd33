package app.core;

import android.content.Context;

/**
 * A context with the executor that work for it runs on.
 */
public final class ContextStore {
    public final TaskExecutor executor;
    public final Context context;

    public ContextStore(TaskExecutor executor, Context context) {
        this.executor = executor;
        this.context = context;
    }
}
