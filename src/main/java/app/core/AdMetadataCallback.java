package app.core;

import android.os.Bundle;

/**
 * Told when an ad's metadata changes.
 */
public interface AdMetadataCallback {
    void onMetadataChanged(String key, Bundle bundle);
}
