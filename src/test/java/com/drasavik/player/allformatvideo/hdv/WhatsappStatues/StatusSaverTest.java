/*
 * Drives the status saver screen under Robolectric. Each test writes files into the folder the
 * video page reads, builds WhatsappActivity, and checks what its video and picture pages list,
 * what a tap starts and what a save copies. The setup fixes the static folder names that save
 * paths are built from. The teardown clears the static download flag that a video tap sets,
 * because statics outlive a single test. The page helper finds a page's list and lays it out so
 * its rows can be clicked.
 */
package com.drasavik.player.allformatvideo.hdv.WhatsappStatues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.core.AdFragment;
import app.core.AppState;
import app.core.StatusPictureFragment;
import app.core.StatusVideoFragment;

/** The status saver, opened from the home page's status tile, over a status folder the test fills. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * Downloads/Video Player, the root whose "Wp video" and "Wp Image" subfolders receive the
     * copies asserted here.
     */
    File saved;

    @Before
    public void setUp() {
        // What down_MainActivity.onCreate sets before the home page can open this screen.
        down_MainActivity.downloadFolderName = "Video Player";
        down_MainActivity.wpVideoFolderName = "Wp video";
        down_MainActivity.wpImageFolderName = "Wp Image";
        // Save paths are checked against this folder, built from the same static name set just
        // above.
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Video Player");
    }

    @After
    public void tearDown() {
        down_MainActivity.showDownloadOption = 0;
    }

    /**
     * Writes each name into the status folder as a file whose bytes are the name itself, creating
     * the folder first; the saving test later reads those bytes back to prove the copy came from
     * here.
     */
    static void fill(String... names) throws Exception {
        File folder = StatusVideoFragment.statusFolder();
        folder.mkdirs();
        for (String name : names) {
            Files.write(new File(folder, name).toPath(), name.getBytes());
        }
    }

    /**
     * Returns the list of the first attached fragment of the given type, or fails the test when no
     * such page is attached.
     */
    static RecyclerView page(WhatsappActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(R.id.pv_recyclerView);
                // A fixed 480x800 measure and layout makes the RecyclerView bind its rows; without
                // it, findViewHolderForAdapterPosition would find no rows for the clicks below.
                list.measure(480, 800);
                list.layout(0, 0, 480, 800);
                return list;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void listsStatusVideosAndPictures() throws Exception {
        // Of the five files, the .mp4 and .gif are expected on the video page and the .jpg and
        // .png on the picture page, so each count is 2 and the .txt appears on neither.
        fill("a.mp4", "b.gif", "c.jpg", "d.png", "notes.txt");
        WhatsappActivity activity = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        assertEquals(2, page(activity, AdFragment.class).getAdapter().getItemCount());
        assertEquals(2, page(activity, StatusPictureFragment.class).getAdapter().getItemCount());
        // The picture page also publishes its files in the shared static AppState.pictureFiles,
        // which must hold the same two entries.
        assertEquals(2, AppState.pictureFiles.size());
    }

    @Test
    public void emptyFolderSaysSo() {
        // Nothing is filled here, so every attached page should show its "No Video Yet!" or "No
        // Picture Yet!" text.
        WhatsappActivity activity = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            TextView noText = fragment.getView().findViewById(R.id.tv_no);
            assertTrue(noText.getText().toString().matches("No (Video|Picture) Yet!"));
        }
    }

    @Test
    public void tappingAVideoPlaysItWithTheSaveItem() throws Exception {
        fill("a.mp4");
        WhatsappActivity activity = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        // The page's view is dropped and made again, as a pager does with a page it moves away from.
        for (Fragment videos : activity.getSupportFragmentManager().getFragments()) {
            if (!(videos instanceof AdFragment)) continue;
            activity.getSupportFragmentManager().beginTransaction().detach(videos).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(videos).commitNow();
            // After its view is made again the page still holds one entry, so rebuilding the view
            // must not append the same file twice.
            assertEquals(1, ((StatusVideoFragment) videos).fileInfos.size());
        }
        // Clicking the thumbnail should start the player screen with the file's path and a count
        // of 1, and switch on the static download option that the player reads to show its save
        // item.
        page(activity, AdFragment.class).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.thumbnail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("path").endsWith("a.mp4"));
        assertEquals(1, intent.getIntExtra("count", 0));
        assertEquals(1, down_MainActivity.showDownloadOption);
    }

    @Test
    public void savingAVideoTwiceSaysItAlreadyExists() throws Exception {
        fill("a.mp4");
        WhatsappActivity activity = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        RecyclerView list = page(activity, AdFragment.class);
        // The same row is saved twice. Each pass confirms the dialog and runs the main looper so
        // the toast is posted: the first pass expects the success text, the second the
        // already-exists text.
        for (String toast : new String[]{"Video Saved Successfully", "File Alrady Exits."}) {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.save).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        // The copy holds the status file's bytes, "a.mp4", as fill wrote them.
        assertEquals("a.mp4", new String(Files.readAllBytes(new File(saved, "Wp video/a.mp4").toPath())));
    }

    @Test
    public void viewingAPictureAndSavingIt() throws Exception {
        fill("c.jpg");
        WhatsappActivity activity = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        // Tapping a picture row starts the viewer with the picture's path in the "Pic" extra, and
        // that intent is then used to build the viewer itself.
        page(activity, StatusPictureFragment.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getStringExtra("Pic").endsWith("c.jpg"));
        Picture_Activity viewer = Robolectric.buildActivity(Picture_Activity.class, intent).setup().get();
        viewer.findViewById(R.id.btn_save).performClick();
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saved, "Wp Image/c.jpg").isFile());
        // A second save of the same picture finds the copy already there and reports that instead.
        viewer.findViewById(R.id.btn_save).performClick();
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
    }
}
