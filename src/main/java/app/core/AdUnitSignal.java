package app.core;

/**
 * The ad unit signal of a request: the ad unit id it is made for.
 */
public final class AdUnitSignal {
    public final String adUnitId;

    public AdUnitSignal(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
