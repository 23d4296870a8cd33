package app.core;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class SchedulerFactory implements Provider {
    public final Provider<Clock> configProvider;
    public final Provider<Context> contextProvider;
    public final Provider<ScheduledExecutorService> executorProvider;
    public final Provider<Integer> intProvider;

    public SchedulerFactory(Provider<AdIdClient> lazy, Provider<Integer> lazy2, Provider<Context> lazy3, Provider<Clock> lazy4, Provider<ScheduledExecutorService> lazy5, Provider<Executor> lazy6) {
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
