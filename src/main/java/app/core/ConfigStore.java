package app.core;

/**
 * Holds the supplier of the current ConfigSource; whoever configures the flags sets it, and each read
 * goes through it again.
 */
public final class ConfigStore {
    public static volatile Supplier provider;
}
