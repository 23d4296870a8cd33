package app.core;

import static app.core.DownloadManagerTest.start;
import static app.core.DownloadManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The Downloads page: a finished download leaves the Progress tab and shows in the Files tab. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTabsFragmentTest {
    @Test
    public void aFinishedDownloadMovesFromTheProgressTabToTheFilesTab() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DownloadTabsFragment page = new DownloadTabsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, page.pagerAdapter.getCount());
        assertSame(page.progressFragment, page.pagerAdapter.getItem(0));
        assertEquals(app.getString(R.string.down_text_files), page.tabLayout.getTabAt(1).getText().toString());

        try (VideoServer server = new VideoServer()) {
            DownloadItem item = start(app, server.url("/video.mp4"));
            waitFor(() -> DownloadStatusFragment.downloadManager.items.size() == 1);
            waitFor(() -> app.databaseHelper.findByUrl(item.downloadId).state == 5);
            waitFor(() -> DownloadStatusFragment.downloadManager.items.isEmpty());
            page.viewPager.setCurrentItem(1);
            page.filesFragment.onRefresh();
            assertEquals(item.fileName, page.filesFragment.downloadItems.get(0).fileName);
            assertTrue(page.filesFragment.downloadRecyclerView.isShown());
        }
    }
}
