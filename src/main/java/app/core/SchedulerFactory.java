/*
 * Builds a new Scheduler on each get. It uses a fresh Store, the current values from the count,
 * context, clock and scheduled-executor providers, and the default TaskExecutor.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class SchedulerFactory implements Provider {
    public final Provider<Clock> clockProvider;
    public final Provider<Context> contextProvider;
    public final Provider<ScheduledExecutorService> scheduledExecutorProvider;
    public final Provider<Integer> countProvider;

    public SchedulerFactory(Provider<AdIdClient> adIdClientProvider, Provider<Integer> countProvider, Provider<Context> contextProvider, Provider<Clock> clockProvider, Provider<ScheduledExecutorService> scheduledExecutorProvider, Provider<Executor> executorProvider) {
        this.countProvider = countProvider;
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.scheduledExecutorProvider = scheduledExecutorProvider;
    }
    @Override
    public final Object get() {
        // Each call creates its own Store, so two Schedulers from this factory never share one.
        Store store = new Store();
        // The providers are queried in a fixed order: count, context, clock, scheduled executor;
        // the Integer is unboxed here, so a null count throws a NullPointerException.
        int count = this.countProvider.get();
        Context context = this.contextProvider.get();
        Clock clock = this.clockProvider.get();
        ScheduledExecutorService scheduledExecutor = this.scheduledExecutorProvider.get();
        // The TaskExecutor comes from TaskExecutors.getDefault(), not from the constructor.
        TaskExecutor executor = TaskExecutors.getDefault();
        return new Scheduler(store, count, context, clock, scheduledExecutor, executor);
    }
}
