package app.core;

import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

/**
 * Runs just after a video is opened from an in-app list: when the list handed over its playlist
 * (isNxtVideoPresent), the previous/next buttons are set for the playlist position.
 */
public class StartPlaybackRunnable implements Runnable {

    public final MainActivity activity;

    public StartPlaybackRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.appPrefs.preferences.getBoolean("isNxtVideoPresent", false))
            activity.updateNavigationButtons();
    }
}
