package app.core;

/**
 * Holds the supplier of the current TxService; whoever configures the flags sets it, and each read
 * goes through it again.
 */
public final class TxServiceHolder {
    public static volatile Supplier SUPPLIER;
}
