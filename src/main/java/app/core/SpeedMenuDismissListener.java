package app.core;

import android.content.pm.ActivityInfo;

import androidx.appcompat.widget.PopupMenu;

import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

/** Closing the speed menu frees the orientation and the controls' auto-hide that opening it held. */
public class SpeedMenuDismissListener implements PopupMenu.OnDismissListener {

    public final MainActivity activity;

    public SpeedMenuDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (activity.videoPlayer.handler != null)
            activity.videoPlayer.handler.postDelayed(activity.videoPlayer.hideControlsRunnable, 2000);
    }
}
