/*
 * Applies a speed chosen from the popup menu: the tapped title is parsed, stored with its label on
 * the activity, shown on the toolbar's speed item and, when possible, set on the player.
 */
package app.core;

import android.media.PlaybackParams;
import android.os.Build;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

/** A choice of speed_control_menu ("1.25X"...): sets the play speed and the speed item's title. */
public class SpeedMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final MainActivity activity;

    public SpeedMenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String label = item.getTitle().toString();
        // "1.25X" loses its X and parses to 1.25.
        activity.playbackSpeed = Float.parseFloat(label.replace("X", ""));
        activity.speedLabel = label;
        activity.videoPlayer.getToolbar().getMenu().findItem(R.id.speed_control).setTitle(label);
        // PlaybackParams needs API 23; before that, or before the player is prepared, only the
        // stored speed changes.
        if (activity.videoPlayer.prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.videoPlayer.mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(activity.playbackSpeed));
        }
        return true;
    }
}
