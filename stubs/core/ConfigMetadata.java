// Stand-in for the remote config client's metadata (the Firebase client is not served): its settings and the time
// of its last fetch, kept in SharedPreferences.
package core;

import android.content.SharedPreferences;

public final class ConfigMetadata {
    public final SharedPreferences prefs;

    ConfigMetadata(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    void setConfigSettings(ConfigSettings settings) {
        prefs.edit().putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds).apply();
    }

    long getLastFetchTime() {
        return prefs.getLong("last_fetch_time_in_millis", -1L);
    }

    void setLastFetchTime(long time) {
        prefs.edit().putLong("last_fetch_time_in_millis", time).apply();
    }
}
