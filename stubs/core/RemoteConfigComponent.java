// Stand-in for the remote config service's component (the Firebase client is not served): it makes the app's one
// RemoteConfig.
package core;

import android.content.Context;

public final class RemoteConfigComponent {
    private final Context context;
    private RemoteConfig remoteConfig;

    RemoteConfigComponent(Context context) {
        this.context = context;
    }

    public synchronized RemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = new RemoteConfig(context);
        }
        return remoteConfig;
    }
}
