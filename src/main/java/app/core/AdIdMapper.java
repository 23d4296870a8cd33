package app.core;

/**
 * Turns a fetched advertising id into its signal.
 */
public final class AdIdMapper implements TaskChain.Function<String, AdIdResult> {
    public static final AdIdMapper instance = new AdIdMapper();

    @Override
    public AdIdResult apply(String adId) {
        return new AdIdResult(adId);
    }
}
