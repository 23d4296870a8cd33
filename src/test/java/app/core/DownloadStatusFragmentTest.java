/*
 * Drives the Progress tab, DownloadStatusFragment, inside a bare AppCompatActivity while downloads
 * started through DownloadManagerTest.start run against a local VideoServer. The tests read its
 * rows through the static downloadAdapter and click the row and floating-menu buttons. They then
 * check the effects on downloadMap, the stored states and the notifications. The tab joins the
 * manager's listeners when attached and leaves them when removed.
 */
package app.core;

import static app.core.DownloadManagerTest.start;
import static app.core.DownloadManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The Downloads page's Progress tab, on rows the manager runs against a local server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStatusFragmentTest {
    VideoServer server;
    BaseApplication app;
    DownloadStatusFragment tab;

    @Before
    public void setUp() throws Exception {
        server = new VideoServer();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tab = new DownloadStatusFragment();
        // commitNow attaches the tab synchronously, so its view exists before any test body runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    @After
    public void tearDown() {
        server.close();
    }

    View row(int position) {
        RecyclerView list = tab.getView().findViewById(R.id.lv);
        // A measure spec of 0 is UNSPECIFIED. Measuring and laying out at 480 by 800 makes the
        // RecyclerView bind its rows; without that, findViewByPosition finds no view.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aRunningRowShowsProgressPausesResumesAndLeavesWhenDone() throws Exception {
        DownloadItem item = start(app, server.url("/slow.mp4"));
        // Waits for a single row whose remainSize is above zero, so the progress bar below has
        // data.
        waitFor(() -> tab.items != null && DownloadStatusFragment.downloadAdapter.items.size() == 1
                && DownloadStatusFragment.downloadAdapter.items.get(0).remainSize > 0);
        ProgressBar bar = row(0).findViewById(R.id.item_progress);
        // The bar counts kilobytes: 1,500,000 / 1024 gives a max of 1464 after integer division,
        // and the next check needs progress of at least 512,000 / 1024 = 500.
        assertEquals(1_500_000 / 1024, bar.getMax());
        assertTrue(bar.getProgress() >= 512_000 / 1024);
        assertTrue(((TextView) tab.getView().findViewById(R.id.text_down_total)).getText().toString().contains(" / "));

        AsyncTask running = DownloadManager.downloadMap.get(item.downloadId);
        // Clicking a running row pauses it: the state becomes 4, the task is cancelled and removed
        // from downloadMap, and the subtitle reads "Paused.".
        row(0).findViewById(R.id.item_btn).performClick();
        assertEquals(4, app.databaseHelper.findByUrl(item.downloadId).state);
        assertTrue(running.isCancelled());
        assertTrue(DownloadManager.downloadMap.isEmpty());
        assertEquals("Paused.", ((TextView) row(0).findViewById(R.id.item_text_sub)).getText().toString());
        // The cancelled task is still blocked on slow.mp4; releasing the server lets it reach
        // FINISHED before the second click starts a new task.
        server.release();
        waitFor(() -> running.getStatus() == AsyncTask.Status.FINISHED);

        // A second click resumes the row; once complete, the row leaves the adapter and the empty
        // list is hidden.
        row(0).findViewById(R.id.item_btn).performClick();
        assertTrue(DownloadManager.downloadMap.containsKey(item.downloadId));
        waitFor(() -> DownloadStatusFragment.downloadAdapter.items.isEmpty());
        assertEquals(5, app.databaseHelper.findByUrl(item.downloadId).state);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void aClosedTabStopsListeningToTheDownloads() {
        assertTrue(app.downloadHelper.listeners.contains(tab));
        tab.getParentFragmentManager().beginTransaction().remove(tab).commitNow();
        assertFalse(app.downloadHelper.listeners.contains(tab));
    }

    @Test
    public void pauseAllDownloadAllAndCancelAllActOnEveryRow() throws Exception {
        // Five slots, so both downloads run at the same time.
        app.preferenceManager.preferences.edit().putInt("set_max_download", 5).commit();
        DownloadItem first = start(app, server.url("/slow.mp4"));
        DownloadItem second = start(app, server.url("/slow.mp4"));
        tab.onResume();
        waitFor(() -> DownloadManager.downloadMap.get(first.downloadId).result != null);

        // Pause-all cancels every running task and empties both the map and the queue. It stores
        // state 4 for each row and shows Paused on the notification.
        tab.getView().findViewById(R.id.sub_floating_menu_pause_all).performClick();
        Notification paused = shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) app.databaseHelper.findByUrl(first.downloadId).rowId);
        assertEquals("Paused", shadowOf(paused).getContentText());
        assertTrue(DownloadManager.downloadMap.isEmpty());
        assertTrue(app.downloadHelper.isDownloadQueueEmpty());
        assertEquals(4, app.databaseHelper.findByUrl(first.downloadId).state);
        assertEquals(4, app.databaseHelper.findByUrl(second.downloadId).state);

        // Download-all starts both downloads again, so the map holds two tasks and the states go
        // back to 3.
        tab.getView().findViewById(R.id.sub_floating_menu_download_all).performClick();
        assertEquals(2, DownloadManager.downloadMap.size());
        assertEquals(3, app.databaseHelper.findByUrl(first.downloadId).state);

        // Cancel-all stops the tasks, deletes both database rows, clears the tab's items and
        // leaves no finished file.
        tab.getView().findViewById(R.id.sub_floating_menu_cancel_all).performClick();
        assertTrue(DownloadManager.downloadMap.isEmpty());
        assertNull(app.databaseHelper.findByUrl(first.downloadId));
        assertNull(app.databaseHelper.findByUrl(second.downloadId));
        assertEquals(0, tab.items.size());
        assertFalse(new File(PathUtil.getDownloadPath(app) + first.fileName).exists());
    }
}
