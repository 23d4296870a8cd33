package app.core;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * Rows of the panel of detected videos: while several are offered, a tap checks or unchecks one
 * for the download button. The rows have no other buttons.
 */
public class ReadyItemClickListener implements DownloadItemAdapter.DownloadItemListener {
    public final down_MainActivity activity;

    public ReadyItemClickListener(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int i, DownloadItem downloadItem) {
        if (activity.readyDownloadAdapter.selectionMode) {
            activity.readyDownloadAdapter.toggleSelection(i);
        }
    }

    @Override
    public void onItemClear(int i, DownloadItem downloadItem) {
    }

    @Override
    public void onItemDelete(int i, DownloadItem downloadItem) {
    }

    @Override
    public void onItemEdit(int i, DownloadItem downloadItem) {
    }

    @Override
    public void onItemMore(int i, DownloadItem downloadItem) {
    }

    @Override
    public void onItemHold(int position, Object item) {
    }

    @Override
    public void onItemFocus(int position, Object item) {
    }
}
