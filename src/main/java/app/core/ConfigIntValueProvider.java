/*
 * Supplies, through a shared singleton, the first value of the current ConfigValues from
 * ConfigFlags.provider, returned as an int.
 */
package app.core;

import java.util.List;

public final class ConfigIntValueProvider implements Supplier {
    public static final Supplier instance = new ConfigIntValueProvider();

    @Override
    public final Object get() {
        List values = ConfigDefaults.values;
        // The provider's result must be a ConfigValues, or the cast throws ClassCastException.
        return (int) ((ConfigValues) ConfigFlags.provider.get()).firstValue();
    }
}
