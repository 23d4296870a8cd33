package app.core;

/**
 * Holds the supplier of the current MyService; whoever configures the flags sets it, and each read
 * goes through it again.
 */
public final class MyServiceHolder {
    public static volatile Supplier SUPPLIER;
}
