/*
 * Passes the click and its view on to down_MainActivity.onCloseReadyClick, which does the closing.
 */
package app.core;

import android.view.View;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * Closes the panel of detected videos.
 */
public class CloseReadyClickListener implements View.OnClickListener {
    public final down_MainActivity activity;

    public CloseReadyClickListener(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCloseReadyClick(v);
    }
}
