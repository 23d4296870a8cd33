/*
 * Supplies the current ConfigValue from Config.provider as an Integer, narrowing its value with an
 * int cast.
 */
package app.core;

import java.util.List;

public final class ConfigValueProvider implements Supplier {
    public static final Supplier INSTANCE = new ConfigValueProvider();

    @Override
    public final Object get() {
        List list = RegisteredFlags.VALUES;
        return Integer.valueOf((int) ((ConfigValue) Config.provider.get()).getValue());
    }
}
