package app.core;

/**
 * Holds the supplier of the current ConfigClient; whoever configures the flags sets it, and each read
 * goes through it again.
 */
public final class ConfigClientHolder {
    public static volatile Supplier instance;
}
