/*
 * Runs the whole main screen. down_MainActivity is built with storage permission, and its download
 * button opens DownloadTabsFragment. A video from a local VideoServer is added as a ready item and
 * started, and the test follows it from the Progress tab's adapter to the Files tab's list. Along
 * the way it checks that the summary notification follows the set_use_notification setting.
 */
package app.core;

import static app.core.DownloadManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Looper;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.BaseApplication;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

/** From the main screen: a detected video is downloaded and moves from the Progress tab to the Files tab. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTabsFragmentTest {
    /** The main screen's request queue is static; the next test's application makes its own. */
    @After
    public void tearDown() {
        RequestHandler.requestQueue = null;
    }

    @Test
    public void aDetectedVideoDownloadsAndMovesFromTheProgressTabToTheFilesTab() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(down_MainActivity.storagePermissions);
        down_MainActivity activity = Robolectric.buildActivity(down_MainActivity.class).setup().get();
        activity.findViewById(R.id.button_main_download).performClick();
        // Runs a second of main-looper time so the page opened by the click is in place before its
        // fragments are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DownloadTabsFragment page = activity.downloadFragment;
        assertSame(page.progressFragment, page.pagerAdapter.getItem(0));
        assertEquals(app.getString(R.string.down_text_files), page.tabLayout.getTabAt(1).getText().toString());
        page.setSelectionMode(true);
        assertTrue(page.filesFragment.downloadAdapter.selectionMode);
        page.setSelectionMode(false);

        try (VideoServer server = new VideoServer()) {
            String url = server.url("/video.mp4");
            // The shadow retriever answers only for data it was given, keyed by the video URL: a 4
            // by 4 frame, and 60000 ms under key 9, MediaMetadataRetriever's duration key.
            ShadowMediaMetadataRetriever.addFrame(url, new HashMap<>(), 2, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<>()), 9, "60000");
            activity.addDownloadItem(server.url("/"), url);
            DownloadItem item = activity.readyDownloadItems.get(0);
            // The size is filled in asynchronously; 1,500,000 is the full length of the server's
            // video.
            waitFor(() -> item.totalSize == 1_500_000);

            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            DownloadSettings.prefs.edit().putBoolean("set_use_notification", false).commit();
            // With set_use_notification false, starting the ready item posts nothing under id
            // 153153.
            activity.onReadyDownloadClick(null);
            assertNull(shadowOf(notifications).getNotification(153153));
            DownloadSettings.prefs.edit().putBoolean("set_use_notification", true).commit();
            // Turning the setting back on and refreshing the counts posts the summary with one
            // download running and none waiting.
            activity.refreshDownloadCounts();
            assertEquals("Downloading: 1, waiting: 0", shadowOf(shadowOf(notifications).getNotification(153153)).getContentText());
            waitFor(() -> DownloadStatusFragment.downloadAdapter.items.size() == 1);
            waitFor(() -> app.databaseHelper.findByUrl(item.downloadId).state == 5);
            // The row appears in the Progress adapter, the item is stored at state 5, and then the
            // row leaves the adapter.
            waitFor(() -> DownloadStatusFragment.downloadAdapter.items.isEmpty());
            assertTrue(new File(PathUtil.getDownloadPath(app) + item.fileName).exists());
            assertEquals(item.fileName, page.filesFragment.downloadItems.get(0).fileName);
            // The finished file is in the download folder and heads the Files tab's list, and only
            // one notification is posted in total.
            assertEquals(1, shadowOf(notifications).size());
        }
    }
}
