package app.core;

/**
 * Holds the supplier of the current FlagValues; whoever configures the flags sets it, and each read
 * goes through it again.
 */
public final class FlagSource {
    public static volatile Supplier DEFAULT;
}
