package app.core;

/**
 * Where the version signal finds the mediation adapters.
 */
public final class AdapterVersionSource {
    public final AdapterFactory adapterFactory;

    public AdapterVersionSource(AdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
    }
}
