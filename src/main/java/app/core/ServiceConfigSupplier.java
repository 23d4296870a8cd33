package app.core;

import java.util.List;

public final class ServiceConfigSupplier implements Supplier {
    public static final Supplier instance = new ServiceConfigSupplier();

    @Override
    public final Object getConfig() {
        // reading the registry makes sure its class is initialized first
        List flags = FlagRegistry.flags;
        return ((StateFlags) StateFlagsHolder.instance.get()).getValue();
    }
}
