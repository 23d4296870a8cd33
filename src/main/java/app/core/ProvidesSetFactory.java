package app.core;

import java.util.Set;

public final class ProvidesSetFactory implements Provider2 {
    public final Module module;

    @Override
    public final Object get() {
        Set set = this.module.bindings;
        // A null bindings set is rejected with this message instead of being returned.
        Preconditions.checkNotNull(set, "Cannot return null from a non-@Nullable @Provides method");
        return set;
    }

    public ProvidesSetFactory(Module module) {
        this.module = module;
    }
}
