// Stand-in for the remote config client's fetcher (the Firebase client is not served, and its server can't be
// had): a fetch reads a local source of values (none are set, so it yields an empty set), and is skipped while
// the last fetch is younger than the minimum interval and its values are cached.
package core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ConfigFetchHandler {
    /** Twelve hours, in seconds. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL = 12 * 60 * 60;

    public final ConfigMetadata metadata;
    public final ConfigCache configCache;
    public final Executor executor;
    private final Map<String, String> localValues = Collections.emptyMap();

    ConfigFetchHandler(ConfigMetadata metadata, ConfigCache configCache, Executor executor) {
        this.metadata = metadata;
        this.configCache = configCache;
        this.executor = executor;
    }

    /** The cached values while they are younger than the interval, otherwise freshly fetched ones. */
    Task<FetchResponse> fetchIfCacheExpired(Task<ConfigContainer> cached, long minimumIntervalInSeconds) {
        long now = System.currentTimeMillis();
        long lastFetch = metadata.getLastFetchTime();
        ConfigContainer container = cached.isSuccessful() ? cached.getResult() : null;
        if (container != null && lastFetch >= 0 && now - lastFetch < minimumIntervalInSeconds * 1000L) {
            return Tasks.forResult(new FetchResponse(container, false));
        }
        ConfigContainer fetched = new ConfigContainer(localValues, now);
        configCache.put(fetched);
        metadata.setLastFetchTime(now);
        return Tasks.forResult(new FetchResponse(fetched, true));
    }
}
