package app.core;

import java.util.List;

public final class ConfigSupplier implements Supplier {
    public static final Supplier instance = new ConfigSupplier();

    @Override
    public final Object get() {
        // reading the registry makes sure its class is initialized first
        List flags = FlagRegistry.flags;
        return ((ConfigClient) ConfigClientHolder.instance.get()).getValue();
    }
}
