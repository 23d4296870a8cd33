/*
 * Supplies a Context on each get: it takes the one from contextProvider, but when the module's
 * activity is null it returns the module's own context instead; a null result in either case fails
 * the precondition check.
 */
package app.core;

import android.content.Context;

public final class ContextFactory implements Provider {
    public final ContextModule module;
    public final Provider<Context> contextProvider;

    public ContextFactory(ContextModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        if (module.activity == null) {
            context = module.context;
        }
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
