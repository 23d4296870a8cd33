package app.core;

/**
 * The second refresh after a download completes: once no download is left running, the manager's
 * running-downloads notification (153153) is removed.
 */
public class DelayedRefresh implements Runnable {
    public final DownloadManager manager;

    public DelayedRefresh(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (DownloadManager.downloadMap.isEmpty()) {
            manager.notificationManager.cancel(153153);
        }
    }
}
