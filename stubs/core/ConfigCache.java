// Stand-in for the remote config client's cache of fetched values (the Firebase client is not served): it holds
// the last fetched values in memory.
package core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigCache {
    private ConfigContainer container;

    /** The last fetched values, or null when nothing was fetched since the app started. */
    public synchronized Task<ConfigContainer> get() {
        return Tasks.forResult(container);
    }

    synchronized void put(ConfigContainer container) {
        this.container = container;
    }
}
