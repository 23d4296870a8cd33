/*
 * Supplies the default value of the config source held by ConfigStore.provider, read again on each
 * get() call.
 */
package app.core;

import java.util.List;

public final class DefaultValueSupplier implements Supplier {
  public static final Supplier INSTANCE = new DefaultValueSupplier();

  @Override
  public final Object get() {
    List list = RegisteredFlags.VALUES;
    return ((ConfigSource) ConfigStore.provider.get()).getDefault();
  }
}
