/*
 * Returns the module's bindings set from get, first passing it to Preconditions.checkNotNull with
 * a message about non-@Nullable provides methods.
 */
package app.core;

import java.util.Set;

public final class ProvidesSetFactory implements Provider {
    public final ListenerModule module;

    @Override
    public final Object get() {
        Set set = this.module.bindings;
        Preconditions.checkNotNull(set, "Cannot return null from a non-@Nullable @Provides method");
        return set;
    }

    public ProvidesSetFactory(ListenerModule module) {
        this.module = module;
    }
}
