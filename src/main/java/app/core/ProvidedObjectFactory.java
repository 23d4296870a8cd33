/*
 * Provider that wraps a newly provided BindingTarget in a new Binding with the shared
 * ExecutorHolder.executor on each get(); the module argument is not stored.
 */
package app.core;

public final class ProvidedObjectFactory implements Provider {
    public final Provider<BindingTarget> provider;

    public ProvidedObjectFactory(ListenerModule module, Provider<BindingTarget> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return new Binding<>(this.provider.get(), ExecutorHolder.executor);
    }
}
