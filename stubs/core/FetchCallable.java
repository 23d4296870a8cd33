// Stand-in for the remote config client's fetch step (the Firebase client is not served): once the cached values
// are read, fetches unless they are younger than the interval.
package core;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class FetchCallable implements Continuation<ConfigContainer, Task<FetchResponse>> {
    private final ConfigFetchHandler handler;
    private final long minimumIntervalInSeconds;

    public FetchCallable(ConfigFetchHandler handler, long minimumIntervalInSeconds) {
        this.handler = handler;
        this.minimumIntervalInSeconds = minimumIntervalInSeconds;
    }

    @Override
    public Task<FetchResponse> then(Task<ConfigContainer> cached) {
        return handler.fetchIfCacheExpired(cached, minimumIntervalInSeconds);
    }
}
