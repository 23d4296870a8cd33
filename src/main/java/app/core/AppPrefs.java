package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The player's and the video lists' settings, in the default shared preferences. */
public class AppPrefs {
    public SharedPreferences preferences;

    public AppPrefs(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** True while the list screens' saved playlist is complete, so the player may step through it. */
    public void setFlag(Boolean complete) {
        preferences.edit().putBoolean("isNxtVideoPresent", complete).commit();
    }

    /** Tells the favourites list to reload when it shows again. */
    public void setRefreshPending(boolean pending) {
        preferences.edit().putBoolean("isRemovdFrmFavort", pending).commit();
    }

    public int getServiceState() {
        return preferences.getInt("service_state", -1);
    }

    public void setServiceState(int state) {
        preferences.edit().putInt("service_state", state).commit();
    }

    /** The shared audio effects run once started (state -2). */
    public boolean isServiceActive() {
        return getServiceState() == -2;
    }

    public boolean isEffectEnabled() {
        return preferences.getBoolean("effects_enabled", false);
    }

    public int getBoostLevel() {
        return preferences.getInt("boost_level", -1);
    }

    public void setBoostLevel(int level) {
        preferences.edit().putInt("boost_level", level).commit();
    }

    /** 0 off, 1 repeat one video, 2 go on through the list. */
    public int getRepeatMode() {
        return preferences.getInt("repeat_mode", 0);
    }

    public void setRepeatMode(int mode) {
        preferences.edit().putInt("repeat_mode", mode).commit();
    }
}
