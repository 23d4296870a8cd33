/*
 * Reads settings from the context's default SharedPreferences. Each getter looks up one fixed key
 * and returns a fallback when the key is unset, and every boolean toggle falls back to enabled.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    public SharedPreferences preferences;

    public AppPreferences(Context context) {
        // The default preferences file is shared with any other code that uses PreferenceManager,
        // so values written there under these keys are what the getters return.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getApiErrorLog() {
        return this.preferences.getString("api_error_log", "");
    }

    public boolean isSavePasswordsEnabled() {
        return this.preferences.getBoolean("set_use_save_passwords", true);
    }

    public boolean isNotificationEnabled() {
        return this.preferences.getBoolean("set_use_notification", true);
    }

    public boolean isCacheEnabled() {
        return this.preferences.getBoolean("set_use_cache", true);
    }

    public boolean isDownloadEnabled() {
        return this.preferences.getBoolean("set_use_download", true);
    }

    public int getMaxDownloads() {
        // The index into R.array.settings_max_download: 2, that is "3" downloads, when unset.
        return this.preferences.getInt("set_max_download", 2);
    }

    static {
        System.currentTimeMillis();
    }
}
