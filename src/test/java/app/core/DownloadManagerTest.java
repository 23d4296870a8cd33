/*
 * Runs the app's download engine end to end under Robolectric against a local VideoServer. Each
 * test stores an item in the application's database, starts it by id through the application's own
 * DownloadManager, and then polls with waitFor until a listener event shows the outcome. The
 * listener added in setUp turns every callback into a string in events, so the tests match on text
 * such as "completed <id>". The static DownloadManager.downloadMap holds the running tasks, and
 * the tests use it to count how many downloads run at once.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.drasavik.player.allformatvideo.hdv.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The download engine as the app uses it: items stored, then started by id through the manager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    VideoServer server;
    BaseApplication app;
    DownloadManager manager;
    /**
     * Callbacks append here while waitFor and anyMatch read the list; a copy-on-write list lets
     * those reads iterate a snapshot without a ConcurrentModificationException.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new VideoServer();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        manager = app.downloadHelper;
        manager.listeners.add(new DownloadManager.DownloadListener() {
            public void onTaskUpdated(DownloadItem task) {
                events.add("updated " + task.state);
            }

            public void onTaskCompleted(DownloadItem task) {
                events.add("completed " + task.downloadId);
            }

            public void onProgress(DownloadItem task, int progress) {
                // Produces lines such as "progress 40 900000/1500000", which the first test
                // matches by pattern.
                events.add("progress " + progress + " " + task.remainSize + "/" + task.totalSize);
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Stores a Ready item as the ready panel does and starts it by its id. */
    static DownloadItem start(BaseApplication app, String url) {
        DownloadItem item = new DownloadItem();
        // A random UUID with its dashes removed and upper-cased gives a 32-character hex id that
        // differs on each call, so two starts of the same URL get separate rows and tasks.
        item.downloadId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        item.url = url;
        item.fileName = "HDV_" + item.downloadId + ".mp4";
        // The download writes under the final name plus ".download"; finalFile drops that suffix,
        // and the first test checks that the suffixed file is gone after completion.
        item.filePath = PathUtil.getDownloadPath(app) + item.fileName + ".download";
        item.thumbnailPath = PathUtil.getDownloadPath(app) + ".HDV_" + item.downloadId + ".thumbnail";
        // The helper's doc calls state 1 Ready; the tests also show 3 right after a start, 4 after
        // a pause or a failure, and 5 once the item is stored as completed.
        item.state = 1;
        app.databaseHelper.addTask(item);
        app.downloadHelper.startDownload(item.downloadId);
        return item;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds of 10 ms, about ten seconds. Each round runs the tasks queued on
        // the main looper so that callbacks posted there reach the listener before the condition
        // is checked again.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checking again after the loop makes a timeout fail the test instead of returning
        // silently.
        assertTrue(done.getAsBoolean());
    }

    static File finalFile(BaseApplication app, DownloadItem item) {
        return new File(PathUtil.getDownloadPath(app) + item.fileName);
    }

    @Test
    public void detectedVideoDownloadsIntoTheFolderWithProgressAndANotification() throws Exception {
        DownloadItem item = start(app, server.url("/video.mp4"));
        // The stored state is already 3 before any waiting, so startDownload updates the row
        // before it returns.
        assertEquals(3, app.databaseHelper.findByUrl(item.downloadId).state);
        waitFor(() -> events.contains("completed " + item.downloadId));

        File file = finalFile(app, item);
        assertTrue(file.getPath().contains("Download/" + app.getString(com.drasavik.player.allformatvideo.R.string.app_name) + "/"));
        assertArrayEquals(server.video, Files.readAllBytes(file.toPath()));
        assertFalse(new File(item.filePath).exists());
        // Needs at least one event with progress 30 to 99 and a six- or seven-digit size over
        // 1500000, for example "progress 45 675000/1500000".
        assertTrue(events.stream().anyMatch(e -> e.matches("progress [3-9]\\d \\d{6,7}/1500000")));
        DownloadItem stored = app.databaseHelper.findByUrl(item.downloadId);
        assertEquals(5, stored.state);
        assertEquals(1_500_000, stored.totalSize);
        assertTrue(manager.isDownloadQueueEmpty());
        assertTrue(DownloadManager.downloadMap.isEmpty());

        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("hdvd_download_s"));
        Notification done = shadowOf(notifications).getNotification((int) stored.rowId);
        assertEquals("Completed", shadowOf(done).getContentText());
    }

    @Test
    public void theMaxDownloadsSettingQueuesTheRestUntilOneFinishes() throws Exception {
        // With set_max_download at 0, only one download runs: the second start leaves its item at
        // state 1 in the queue, and downloadMap holds a single task.
        app.preferenceManager.preferences.edit().putInt("set_max_download", 0).commit();
        DownloadItem first = start(app, server.url("/slow.mp4"));
        DownloadItem second = start(app, server.url("/slow.mp4"));
        assertEquals(1, DownloadManager.downloadMap.size());
        assertFalse(manager.isDownloadQueueEmpty());
        assertEquals(1, app.databaseHelper.findByUrl(second.downloadId).state);

        // slow.mp4 holds back its response until release(); only then can the first download
        // finish and pass its slot to the second.
        server.release();
        waitFor(() -> events.contains("completed " + first.downloadId));
        waitFor(() -> events.contains("completed " + second.downloadId));
        assertArrayEquals(server.video, Files.readAllBytes(finalFile(app, second).toPath()));
        // The server adds one ranges entry per request, so two entries mean each item was fetched
        // once.
        assertEquals(2, server.ranges.size());
    }

    @Test
    public void startingARunningDownloadAgainKeepsItsOneTask() throws Exception {
        DownloadItem item = start(app, server.url("/slow.mp4"));
        DownloadAsyncTask running = DownloadManager.downloadMap.get(item.downloadId);
        // Starting an id that is already running returns false and leaves the same task in the
        // map; afterwards the server sees just one request.
        assertFalse(manager.startDownload(item.downloadId));
        assertSame(running, DownloadManager.downloadMap.get(item.downloadId));
        server.release();
        waitFor(() -> events.contains("completed " + item.downloadId));
        assertEquals(1, server.ranges.size());
    }

    @Test
    public void aResumedDownloadContinuesFromTheBytesOnDiskOrRestartsWhenRangeIsIgnored() throws Exception {
        for (String path : new String[]{"/video.mp4", "/norange.mp4"}) {
            DownloadItem item = new DownloadItem();
            // "RESUME" plus the path length gives RESUME10 and RESUME12, so the two rounds use
            // different ids and files.
            item.downloadId = "RESUME" + path.length();
            item.url = server.url(path);
            item.fileName = "HDV_" + item.downloadId + ".mp4";
            item.filePath = PathUtil.getDownloadPath(app) + item.fileName + ".download";
            // State 4 with 600,000 bytes already in the .download file sets up a partial download
            // to resume.
            item.state = 4;
            item.downloadStartAt = 1;
            new File(item.filePath).getParentFile().mkdirs();
            try (FileOutputStream partial = new FileOutputStream(item.filePath)) {
                partial.write(server.video, 0, 600_000);
            }
            app.databaseHelper.addTask(item);
            manager.startDownload(item.downloadId);
            waitFor(() -> events.contains("completed " + item.downloadId));
            // The path is the message, so a failure names its round; for /norange.mp4 the complete
            // file shows the download restarted from zero.
            assertArrayEquals(path, server.video, Files.readAllBytes(finalFile(app, item).toPath()));
        }
        // Both rounds request bytes from 600000 onward, the size of the partial file.
        assertEquals("bytes=600000-", server.ranges.get(0));
        assertEquals("bytes=600000-", server.ranges.get(1));
    }

    @Test
    public void aFailingServerLeavesTheItemPausedAndHandsItsSlotToTheNextQueued() throws Exception {
        // With one slot, the failing item holds it and the video waits until the failure frees it.
        app.preferenceManager.preferences.edit().putInt("set_max_download", 0).commit();
        DownloadItem item = start(app, server.url("/fail.mp4"));
        DownloadItem queued = start(app, server.url("/video.mp4"));
        // Waits for the "progress 2 0/0" event from the run against /fail.mp4, then for the queued
        // video to complete.
        waitFor(() -> events.contains("progress 2 0/0"));
        waitFor(() -> events.contains("completed " + queued.downloadId));
        assertTrue(manager.isDownloadQueueEmpty());
        DownloadItem stored = app.databaseHelper.findByUrl(item.downloadId);
        // The failed item is left at state 4 with no final file, and its notification reads
        // Paused.
        assertEquals(4, stored.state);
        assertTrue(DownloadManager.downloadMap.isEmpty());
        assertFalse(finalFile(app, item).exists());
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertEquals("Paused", shadowOf(shadowOf(notifications).getNotification((int) stored.rowId)).getContentText());
    }

    @Test
    public void theTokenFollowsARedirectOnlyToTheSameServerOrUpToHttps() throws Exception {
        // isSameServer is private and static, so the test reaches it by reflection and invokes it
        // with a null receiver.
        Method same = DownloadTask.class.getDeclaredMethod("isSameServer", URL.class, URL.class);
        same.setAccessible(true);
        // Host case is ignored, and the default port counts as equal to an explicit :80. A move
        // from http to https is accepted; a move from https to http, to another host or to another
        // port is not.
        assertEquals(true, same.invoke(null, new URL("http://Host.example/a"), new URL("http://host.example:80/b")));
        assertEquals(true, same.invoke(null, new URL("http://host.example/a"), new URL("https://host.example/b")));
        assertEquals(false, same.invoke(null, new URL("https://host.example/a"), new URL("http://host.example/b")));
        assertEquals(false, same.invoke(null, new URL("http://host.example/a"), new URL("http://other.example/b")));
        assertEquals(false, same.invoke(null, new URL("http://host.example:8080/a"), new URL("http://host.example/b")));

        DownloadItem item = start(app, server.url("/away.mp4"));
        waitFor(() -> events.contains("completed " + item.downloadId));
        assertArrayEquals(server.video, Files.readAllBytes(finalFile(app, item).toPath()));
        // /away.mp4 still yields the whole video, and the server records a single token entry,
        // false.
        assertEquals(List.of(false), server.tokens);
    }
}
