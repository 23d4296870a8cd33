package app.core;

import java.util.concurrent.Executor;

public final class SchedulerProvider implements Provider2 {
    public final Lazy<ServiceListener> serviceProvider;
    public final Lazy<Executor> executorProvider;

    public SchedulerProvider(Lazy<ServiceListener> serviceProvider, Lazy<Executor> executorProvider) {
        this.serviceProvider = serviceProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Every call builds a new SchedulerService, taking both dependencies from their Lazy holders
     * at call time rather than at construction.
     */
    @Override
    public final Object get() {
        return new SchedulerService<>(this.serviceProvider.get(), this.executorProvider.get());
    }
}
