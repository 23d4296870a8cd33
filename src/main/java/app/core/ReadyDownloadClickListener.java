/*
 * Passes each click, with the clicked view, to the activity's onReadyDownloadClick, which does the
 * work. This class only keeps the activity to call.
 */
package app.core;

import android.view.View;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * Starts the videos of the panel of detected videos.
 */
public class ReadyDownloadClickListener implements View.OnClickListener {
    public final down_MainActivity activity;

    public ReadyDownloadClickListener(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onReadyDownloadClick(v);
    }
}
