// Stand-in for the remote config service's app object (the Firebase client is not served, and its server can't be
// had): it holds the running app's context and the config components.
package core;

import android.content.Context;

public final class ConfigManager {
    private static ConfigManager instance;

    public final Context context;
    public final Components components;

    private ConfigManager(Context context) {
        this.context = context;
        this.components = new Components();
        components.put(RemoteConfigComponent.class, new RemoteConfigComponent(context));
    }

    /** The manager of the app that runs in this process, made on first use. */
    public static synchronized ConfigManager getInstance() {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running app to hold the config", e);
        }
        if (instance == null || instance.context != app) {
            instance = new ConfigManager(app);
        }
        return instance;
    }

    public void checkNotDeleted() {
        if (context == null) {
            throw new IllegalStateException("ConfigManager has no context");
        }
    }
}
