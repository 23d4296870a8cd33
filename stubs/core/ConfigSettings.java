// Stand-in for the remote config client's settings (the Firebase client is not served): the minimum time between
// two fetches, set through its Builder.
package core;

public final class ConfigSettings {
    public final long minimumFetchIntervalInSeconds;

    public ConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.fetchInterval;
    }

    public static final class Builder {
        public long fetchInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL;
    }
}
