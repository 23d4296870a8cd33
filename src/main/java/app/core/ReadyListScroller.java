package app.core;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * Runs as a posted task: scrolls the panel of detected videos to its first row, where a new one goes.
 */
public class ReadyListScroller implements Runnable {
    public final down_MainActivity activity;

    public ReadyListScroller(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.readyDownloadList.scrollToPosition(0);
    }
}
