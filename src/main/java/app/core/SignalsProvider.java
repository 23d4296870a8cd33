/*
 * Produces the signals result asynchronously by submitting a new SignalsTask, which receives this
 * provider, to the task executor and returning its future.
 */
package app.core;

import android.content.Context;

public final class SignalsProvider implements AdSignalSource<SignalsResult> {
    public final TaskExecutor executor;
    public final Context context;
    public final SignalSource clientSource;

    public SignalsProvider(TaskExecutor executor, Context context, SignalSource clientSource) {
        this.executor = executor;
        this.context = context;
        this.clientSource = clientSource;
    }

    @Override
    public final Future<SignalsResult> createSignal() {
        // Every call submits a fresh task, so repeated calls do the work again rather than reusing
        // an earlier future.
        return this.executor.submit(new SignalsTask(this));
    }
}
