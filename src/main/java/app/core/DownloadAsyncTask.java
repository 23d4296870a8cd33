package app.core;

/**
 * The task DownloadManager creates and runs for one download. DownloadTask does the work and reads
 * these fields; the manager keeps the task in downloadMap under its downloadId while it runs.
 */
public class DownloadAsyncTask extends DownloadTask<DownloadManager> {
    public final String downloadId;
    public final DownloadItem item;
    /** The last progress published, {bytes so far, total}: null until the transfer has started. */
    public Object result;
    public float lastProgress;

    public DownloadAsyncTask(DownloadManager manager, String downloadId, DownloadItem item) {
        super(manager);
        this.downloadId = downloadId;
        this.item = item;
    }
}
