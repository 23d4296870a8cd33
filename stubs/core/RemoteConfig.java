// Stand-in for the remote config client (the Firebase client is not served, and its server can't be had): its
// settings and fetch state live in SharedPreferences, fetches come from a local source of values (ConfigFetchHandler),
// and activate makes the last fetched values the active ones.
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

public final class RemoteConfig {
    /** Config work runs on the main thread, after what the caller is doing now. */
    public final Executor executor = new Handler(Looper.getMainLooper())::post;
    public final ConfigMetadata metadata;
    public final ConfigFetchHandler fetchHandler;
    private ConfigContainer active;

    RemoteConfig(Context context) {
        metadata = new ConfigMetadata(context.getSharedPreferences("remote_config_settings", Context.MODE_PRIVATE));
        fetchHandler = new ConfigFetchHandler(metadata, new ConfigCache(), executor);
    }

    /** Makes the last fetched values the active ones; true when they were not active yet. */
    public Task<Boolean> activate() {
        return Tasks.call(executor, () -> {
            ConfigContainer fetched = fetchHandler.configCache.get().getResult();
            if (fetched == null || fetched == active) {
                return false;
            }
            active = fetched;
            return true;
        });
    }
}
