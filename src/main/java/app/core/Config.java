package app.core;

/**
 * Holds the supplier of the current ConfigValue; whoever configures the flags sets it, and each read
 * goes through it again.
 */
public final class Config {
    public static volatile Supplier provider;
}
