/*
 * Handles the finished fetch task of the splash screen's remote config.
 */
package app.core;

import androidx.annotation.NonNull;

import com.drasavik.player.allformatvideo.v_player.activity.Splashscreen;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * The end of the splash's remote config fetch: fetched values are activated.
 */
public final class ConfigFetchListener implements OnCompleteListener<Void> {
    public final Splashscreen splashscreen;

    public ConfigFetchListener(Splashscreen splashscreen) {
        this.splashscreen = splashscreen;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // After a failed fetch nothing is activated, so the values already active stay in use.
        if (task.isSuccessful()) {
            splashscreen.remoteConfig.activate();
        }
    }
}
