/*
 * Runs downloads keyed by album URL. startDownload records the URL in a pending list and, if the
 * running limit allows, looks the item up in the database and hands it to runDownload. runDownload
 * registers a DownloadAsyncTask in the shared map, executes it, stamps and saves the item as state
 * 3, then updates the notification and the listeners. cancelAll stops every task and empties both
 * collections, and updateNotification posts a status notification for one item. The state codes
 * used here are 1 Ready, 3 Downloading, 4 Paused and 5 Completed.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.BaseApplication;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    /**
     * Callbacks for download changes. In this class only onTaskUpdated is called, from
     * runDownload.
     */
    public interface DownloadListener {
        void onTaskUpdated(final DownloadItem task);
        void onTaskCompleted(final DownloadItem task);
        void onProgress(final DownloadItem task, int progress);
    }

    /**
     * The map is static, so all instances share it and each constructor call replaces it. It is a
     * synchronized map, but iterating it still needs a lock on the map itself, which cancelAll and
     * updateNotification take.
     */
    public static Map<String, DownloadAsyncTask> downloadMap;
    public BaseApplication app;

    public AppDatabase taskStore;
    public AppPreferences settings;
    public NotificationManager notificationManager;

    /**
     * Pending album URLs, used as a set. startDownload adds a URL only once, and every access in
     * this class locks on the list.
     */
    public ArrayList<String> urlSet = new ArrayList<String>();
    public List<DownloadListener> listeners = new ArrayList<DownloadListener>();

    public DownloadManager(BaseApplication ctx) {
        this.app = ctx;
        downloadMap = Collections.synchronizedMap(new HashMap<String, DownloadAsyncTask>());
        taskStore = this.app.databaseHelper;
        settings = this.app.preferenceManager;
        notificationManager = (NotificationManager) ctx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification the app is showing when the manager is built.
        notificationManager.cancelAll();

    }

    /**
     * Returns true only when the URL was not already pending. The download can still start when
     * the URL was pending, as long as no task runs for it and the limit allows. An item not found
     * in the database is queued but not started.
     */
    public boolean startDownload (String albumUrl) {
        boolean added = false;
        synchronized (urlSet) {
            if (!urlSet.contains(albumUrl)){
                urlSet.add(albumUrl);
                added = true;
            }
        }

        // Starts only while the map holds at most getMaxDownloads() entries; with a maximum of 2,
        // that is when 0, 1 or 2 are running. An album that is running already keeps its one task.
        if (!downloadMap.containsKey(albumUrl) && downloadMap.size() < settings.getMaxDownloads() + 1) {
            DownloadItem item = taskStore.findByUrl(albumUrl);
            if (item != null) {
                // A nonzero downloadStartAt means the item was started before, so it runs with
                // resume set to true.
                runDownload(albumUrl, item, item.url, item.downloadStartAt != 0);
                Toast.makeText(app, item.fileName + " Download Start..!", Toast.LENGTH_SHORT).show();
            }
        }
        return added;
    }

    public boolean isDownloadQueueEmpty() {
        synchronized (urlSet) {
            return urlSet.isEmpty();
        }
    }

    public void cancelAll(List<DownloadItem> items) {
        // The lock on the synchronized map is needed to iterate its key set without concurrent
        // changes from runDownload.
        synchronized (downloadMap) {
            for (String key : downloadMap.keySet()) {
                DownloadAsyncTask task = downloadMap.get(key);
                task.cancel(true);
                // Only tasks whose result is set are marked paused (state 4), saved and notified
                // again; the others are only cancelled.
                if (task.result != null) {
                    task.item.state = 4;
                    taskStore.update(task.item);
                    updateNotification(task.item);
                }
            }
            downloadMap.clear();
        }
        synchronized (urlSet) {
           urlSet.clear();
        }
        // Removes the notification with id 153153, which updateNotification also cancels when no
        // task is running.
        notificationManager.cancel(153153);
    }

    /**
     * Does nothing for a null item. The notification id and the PendingIntent request code are
     * both the item's row id, so each item has one notification that later calls replace.
     */
    public void updateNotification( DownloadItem item) {
        if (item != null) {
            String state = "";
            switch (item.state) {
                case 5:
                    state = "Completed";
                    break;
                case 4:
                    state = "Paused";
                    break;
                case 1:
                    state = "Ready";
                    break;
                case 3:
                    state = " Downloading...";
                    break;
                default:
                    break;
            }
            // The cover art is decoded at 100 by 100 from the item's thumbnail. A gray video icon
            // is used when there is no thumbnail.
            Bitmap coverArt = item.thumbnail != null ? BitmapUtils.decodeBitmap(item.thumbnail, 100, 100) : null;

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(app.getBaseContext(),
                    (String) null);
            mBuilder.setSmallIcon(R.drawable.icon_download);
            mBuilder.setContentTitle(item.fileName);
            mBuilder.setContentText(state);
            // -1 turns on all default sound, vibration and lights, which also sets flag 1 (show lights).
            mBuilder.setDefaults(-1);
            mBuilder.setAutoCancel(true);
            if (item.state == 3 || item.state == 1) {
                synchronized (downloadMap) {
                    for (String key : downloadMap.keySet()) {
                        int rState = downloadMap.get(key).item.state;
                        notificationManager.cancel((int) item.rowId);
                    }
                }
                // For states 3 and 1 the text is forced to " Downloading...", so Ready items are
                // described the same way.
                mBuilder.setContentText(" Downloading...");
            }
            if (coverArt != null) {
                mBuilder.setLargeIcon(coverArt);
            } else {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(app.getBaseContext().getResources(),
                        R.drawable.ic_videocam_gray_36));
            }
            // From API 26 a notification needs a channel. Creating an existing channel id again
            // does not duplicate it, so the channel is created on every call.
            if (Build.VERSION.SDK_INT >= 26) {
               notificationManager.createNotificationChannel(new NotificationChannel("hdvd_download_s",
                       app.getString(R.string.download), NotificationManager.IMPORTANCE_DEFAULT));
               mBuilder.setChannelId("hdvd_download_s");
            }

            Intent resultIntent = new Intent(app.getApplicationContext(), down_MainActivity.class);
            resultIntent.putExtra("downloadStatus", item.state);

            // Put the parent activities of the main screen below the result intent
            Context baseContext = app.getBaseContext();
            ArrayList<Intent> intentList = new ArrayList<>();
            ComponentName component = new ComponentName(baseContext, down_MainActivity.class);
            int insertAt = intentList.size();
            try {
                // Walks up the declared parent activities of down_MainActivity. Each parent is
                // inserted at index 0, so the topmost ancestor ends up first and the result intent
                // last, and Back from the opened screen leads through its parents.
                for (Intent parentIntent = NavUtils.getParentActivityIntent(baseContext, component);
                        parentIntent != null;
                        parentIntent = NavUtils.getParentActivityIntent(baseContext, parentIntent.getComponent())) {
                    intentList.add(insertAt, parentIntent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            intentList.add(resultIntent);
            int requestCode = (int) item.rowId;
            if (intentList.isEmpty()) {
                throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
            }
            Intent[] intents = intentList.toArray(new Intent[intentList.size()]);
            // The first intent starts a new task placed above the home screen. The array entry is
            // replaced with a copy, so the flags are not added to the Intent held in the list.
            intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its
            // extras, so downloadStatus reflects the latest state.
            PendingIntent resultPendingIntent = PendingIntent.getActivities(baseContext, requestCode, intents,
                    PendingIntent.FLAG_UPDATE_CURRENT, null);

            mBuilder.setContentIntent(resultPendingIntent);

            // Ready (1) and any unlisted states build the notification but never post it.
            if (item.state == 5 || item.state == 4 || item.state == 3) {
                notificationManager.notify((int) item.rowId, mBuilder.build());
                if (downloadMap.size() <= 0) {
                    notificationManager.cancel(153153);
                }
            }
        }
    }

    /**
     * The output path is the download folder plus the item's file name. downloadStartAt is set, in
     * seconds since the epoch, only the first time an item runs.
     */
    public void runDownload(String albumUrl, DownloadItem item, String fileUrl, boolean resume) {
        DownloadAsyncTask dTask = new DownloadAsyncTask(this, albumUrl, item);

        synchronized (downloadMap) {
            downloadMap.put(albumUrl, dTask);
        }

        String outFile = PathUtil.getDownloadPath(app.getApplicationContext()) + item.fileName;

        // The task is in the map before it runs, so the count in startDownload and cancelAll both
        // see it.
        dTask.executeOnExecutor(DownloadTask.executor, fileUrl, outFile, resume, 20000, null);
        if (item.downloadStartAt == 0)
            item.downloadStartAt = (int) (System.currentTimeMillis() / 1000L);
        item.state = 3;
        taskStore.update(item);

        updateNotification(item);
        // Listeners are called on the caller's thread, after the item has been saved and its
        // notification updated.
        for (DownloadListener listener: listeners) {
            listener.onTaskUpdated(item);
        }
    }
}
