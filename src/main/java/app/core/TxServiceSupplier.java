/*
 * Shared singleton supplier that returns value() of the TxService currently given by
 * TxServiceHolder.SUPPLIER.
 */
package app.core;

import java.util.List;

public final class TxServiceSupplier implements Supplier {
    public static final Supplier INSTANCE = new TxServiceSupplier();

    @Override
    public final Object get() {
        List list = RegisteredFlags.VALUES;
        return ((TxService) TxServiceHolder.SUPPLIER.get()).value();
    }
}
