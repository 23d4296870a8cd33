package app.core;

/**
 * Holds the supplier of the current ConfigValues; whoever configures the flags sets it, and each read
 * goes through it again.
 */
public final class ConfigFlags {
    public static volatile Supplier provider;
}
