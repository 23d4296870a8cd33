package app.core;

import android.content.SharedPreferences;

/** The default shared preferences as static state, set when the app starts (AppPreferences' keys). */
public class DownloadSettings {
    public static SharedPreferences prefs;

    /** The index into R.array.settings_max_download that "set_max_download" holds. */
    public static int getMaxDownloadIndex() {
        return prefs.getInt("set_max_download", 2);
    }

    public static boolean isNotificationEnabled() {
        return prefs.getBoolean("set_use_notification", true);
    }
}
