/*
 * Robolectric tests of the Downloads page's Files tab. setUp writes three files into the download
 * folder, registers a store row for each through the application's databaseHelper, and attaches
 * the tab to a plain activity. Helper methods lay the list out so its rows exist, fetch a dialog
 * by tag after idling, and press its positive button. Tests check the play intent, rename, share,
 * single delete, delete selected and delete all against files on disk and against
 * tab.downloadItems.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.BaseApplication;
import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The Downloads page's Files tab, on three downloaded videos in Download/<app_name>/. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFilesFragmentTest {
    BaseApplication app;
    AppCompatActivity activity;
    DownloadFilesFragment tab;
    /**
     * File i is named HDV_i.mp4.
     */
    final File[] videos = new File[3];

    @Before
    public void setUp() throws Exception {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // FileProvider keeps the storage roots of the first test that used it.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        for (int i = 0; i < videos.length; i++) {
            videos[i] = new File(PathUtil.getDownloadPath(app) + "HDV_" + i + ".mp4");
            videos[i].getParentFile().mkdirs();
            Files.write(videos[i].toPath(), new byte[20_000 + i]);
            // Sizes 20000+i and modification times of 1,000,000 ms × (i+1) differ per file; file 2
            // is newest, and the tests treat row 0 as videos[2], row 1 as videos[1] and row 2 as
            // videos[0].
            videos[i].setLastModified(1_000_000L * (i + 1));
            DownloadItem stored = new DownloadItem();
            stored.downloadId = "ID" + i;
            // The stored path is the file path plus ".download".
            stored.filePath = videos[i].getPath() + ".download";
            // The first row has no thumbnail; delete all still removes the later rows' files.
            stored.thumbnailPath = i == 0 ? null : PathUtil.getDownloadPath(app) + ".HDV_" + i + ".thumbnail";
            stored.state = 5;
            app.databaseHelper.addTask(stored);
        }
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tab = new DownloadFilesFragment();
        // commitNow makes the tab's view exist before any test reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    View row(int position) {
        RecyclerView list = tab.getView().findViewById(R.id.lv);
        // Measuring and laying the list out at a fixed 480×1600 makes the RecyclerView create
        // child views; otherwise findViewByPosition has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    AlertDialog dialog(String tag) {
        // Idling first lets the dialog fragment transaction commit before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapPlaysTheFileWithTheFolderAsPlaylist() {
        assertEquals(3, tab.downloadItems.size());
        // Row 1 is videos[1]; the intent carries its path and position 1, and a new DownloadHelper
        // returns the same path at index 1, which shows the folder was saved as the playlist.
        row(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(videos[1].getPath(), play.getStringExtra("path"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(videos[1].getPath(), new DownloadHelper(app).getPath(1));
    }

    @Test
    public void renameSharesAndDeleteOneActOnTheirRow() {
        // Row 0 holds the newest file, videos[2], which is why that file is the one renamed.
        row(0).findViewById(R.id.item_btn_edit).performClick();
        AlertDialog rename = dialog("EditDownloadDialog");
        ((EditText) rename.findViewById(android.R.id.edit)).setText("clip.mp4");
        press(rename);
        assertTrue(new File(videos[2].getParent(), "clip.mp4").exists());
        assertFalse(videos[2].exists());

        // The public Download folder lies under external storage, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(videos[1].getParentFile().getParentFile().getParentFile().toPath());
        row(1).findViewById(R.id.item_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        row(1).findViewById(R.id.item_btn_delete).performClick();
        // MessageDialog is the confirmation for deleting one row; the file and its list entry go,
        // leaving 2.
        press(dialog("MessageDialog"));
        assertFalse(videos[1].exists());
        assertEquals(2, tab.downloadItems.size());
    }

    @Test
    public void deleteSelectedThenDeleteAll() {
        // The button is pressed before the rows are tapped, and the count of 2 shows that only the
        // two tapped rows become selected.
        tab.getView().findViewById(R.id.btn_select_all).performClick();
        row(0).performClick();
        row(2).performClick();
        assertEquals("2 " + app.getString(R.string.del_selected_title), ((android.widget.TextView) tab.getView().findViewById(R.id.text_top_del_count)).getText().toString());
        tab.getView().findViewById(R.id.btn_top_delete).performClick();
        press(dialog("delete_selected_items"));
        assertFalse(videos[2].exists());
        assertFalse(videos[0].exists());
        assertEquals(1, tab.downloadItems.size());

        // Delete all removes the remaining videos[1] and empties the list.
        tab.getView().findViewById(R.id.btn_all_delete).performClick();
        press(dialog("delete_all_items"));
        assertFalse(videos[1].exists());
        assertEquals(0, tab.downloadItems.size());
    }
}
