package app.core;

/**
 * The advertising id signal of a request; the id is null when none could be had.
 */
public final class AdIdResult {
    public final String adId;

    public AdIdResult(String adId) {
        this.adId = adId;
    }
}
