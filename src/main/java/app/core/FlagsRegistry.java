package app.core;

/**
 * The one flag store of the ads SDK.
 */
public final class FlagsRegistry {
    public static final FlagsRegistry INSTANCE = new FlagsRegistry();
    public final FlagStore flags = new FlagStore();
}
