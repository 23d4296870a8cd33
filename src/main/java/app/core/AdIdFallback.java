package app.core;

/**
 * The advertising id signal of a provider whose fetch failed or timed out: no id.
 */
public final class AdIdFallback implements TaskChain.Function<Throwable, AdIdResult> {
    public final AdIdProvider provider;

    public AdIdFallback(AdIdProvider provider) {
        this.provider = provider;
    }

    @Override
    public AdIdResult apply(Throwable failure) {
        return new AdIdResult(null);
    }
}
