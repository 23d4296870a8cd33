package app.core;

import java.util.concurrent.Executor;

public final class SchedulerProvider implements Provider {
    public final Provider<ServiceListener> serviceProvider;
    public final Provider<Executor> executorProvider;

    public SchedulerProvider(Provider<ServiceListener> serviceProvider, Provider<Executor> executorProvider) {
        this.serviceProvider = serviceProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Every call builds a new Binding, taking both dependencies from their Provider holders
     * at call time rather than at construction.
     */
    @Override
    public final Object get() {
        return new Binding<>(this.serviceProvider.get(), this.executorProvider.get());
    }
}
