package app.core;

import java.util.List;

public final class ServiceConfigSupplier implements Supplier {
    public static final Supplier instance = new ServiceConfigSupplier();

    @Override
    public final Object get() {
        // reading the registry makes sure its class is initialized first
        List flags = FlagRegistry.flags;
        return ((ConfigClient) StateFlagsHolder.instance.get()).getValue();
    }
}
