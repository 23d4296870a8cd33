/*
 * Forwards each click to the activity's selectDownloadTab; unlike the file button's listener, it
 * changes no tab index, pager page or badge.
 */
package app.core;

import android.view.View;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * The bottom bar's download button.
 */
public class DownloadTabClickListener implements View.OnClickListener {
    public final down_MainActivity activity;

    public DownloadTabClickListener(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectDownloadTab();
    }
}
