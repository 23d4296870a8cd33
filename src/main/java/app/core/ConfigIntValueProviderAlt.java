/*
 * Mirrors ConfigIntValueProvider but returns secondValue() of the current ConfigValues as an int,
 * through its own singleton.
 */
package app.core;

import java.util.List;

public final class ConfigIntValueProviderAlt implements Supplier {
    public static final Supplier instance = new ConfigIntValueProviderAlt();

    @Override
    public final Object get() {
        List values = ConfigDefaults.values;
        return (int) ((ConfigValues) ConfigFlags.provider.get()).secondValue();
    }
}
