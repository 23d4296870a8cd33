// Stand-in for the remote config client's settings task (the Firebase client is not served): stores the settings
// in the client's metadata.
package core;

import java.util.concurrent.Callable;

public final class SetConfigSettingsCallable implements Callable<Void> {
    private final RemoteConfig remoteConfig;
    private final ConfigSettings settings;

    public SetConfigSettingsCallable(RemoteConfig remoteConfig, ConfigSettings settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.metadata.setConfigSettings(settings);
        return null;
    }
}
