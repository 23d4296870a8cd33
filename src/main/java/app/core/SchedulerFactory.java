package app.core;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class SchedulerFactory implements Provider2 {
    public final Lazy<Clock> configProvider;
    public final Lazy<Context> contextProvider;
    public final Lazy<ScheduledExecutorService> executorProvider;
    public final Lazy<Integer> intProvider;

    public SchedulerFactory(Lazy<AdIdClient> lazy, Lazy<Integer> lazy2, Lazy<Context> lazy3, Lazy<Clock> lazy4, Lazy<ScheduledExecutorService> lazy5, Lazy<Executor> lazy6) {
        this.intProvider = lazy2;
        this.contextProvider = lazy3;
        this.configProvider = lazy4;
        this.executorProvider = lazy5;
    }
    @Override
    public final Object get() {
        Store store = new Store();
        int intValue = ((Integer) this.intProvider.get()).intValue();
        Context context = (Context) this.contextProvider.get();
        Clock clock = (Clock) this.configProvider.get();
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.executorProvider.get();
        // The TaskExecutor comes from TaskExecutors.getDefault(), not from the constructor.
        TaskExecutor instance = TaskExecutors.getDefault();
        return new Scheduler(store, intValue, context, clock, scheduledExecutorService, instance);
    }
}
