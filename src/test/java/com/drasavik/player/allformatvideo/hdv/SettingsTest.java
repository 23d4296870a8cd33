/*
 * Tests the settings activity by clicking its rows and answering the DialogFragments they open,
 * then checking the stored preferences, the files and the started intents. Each test starts with
 * an empty a.mp4 in the download folder, so the delete actions have a file to remove or keep.
 */
package com.drasavik.player.allformatvideo.hdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.v_player.activity.MoreAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.core.DownloadSettings;
import app.core.PathUtil;

/** The settings screen that the home page's settings tile opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Setting_Activity activity;
    File video;

    @Before
    public void setUp() throws Exception {
        // The file is made before the activity is built; the assert on createNewFile fails if
        // a.mp4 already exists.
        video = new File(PathUtil.getDownloadPath(RuntimeEnvironment.getApplication()), "a.mp4");
        video.getParentFile().mkdirs();
        assertTrue(video.createNewFile());
        activity = Robolectric.buildActivity(Setting_Activity.class).setup().get();
    }

    /**
     * Idling first lets the fragment transaction commit, so the dialog fragment can be found by
     * its tag.
     */
    AlertDialog dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void deleteAllConfirmedEmptiesTheDownloadFolder() throws Exception {
        activity.findViewById(R.id.btn_del_down_folder).performClick();
        dialog("MessageDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion runs in the background, so the test polls up to 500 times at 20 ms, about 10 s,
        // for the completion toast.
        for (int i = 0; i < 500 && !"Delete completed".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Delete completed", ShadowToast.getTextOfLatestToast());
        assertFalse(video.exists());
    }

    @Test
    public void deleteAllCancelledKeepsTheFiles() throws Exception {
        // This row opens the same MessageDialog; the negative button must leave the file in place.
        activity.findViewById(R.id.del_video).performClick();
        dialog("MessageDialog").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(video.exists());
    }

    @Test
    public void maxDownloadsIsChosenFromTheList() {
        TextView text = activity.findViewById(R.id.text_max_download);
        // The shown number is the stored value plus one: the default 2 shows "3", and picking list
        // item 3 stores 3 and shows "4".
        assertEquals("3", text.getText().toString());
        activity.findViewById(R.id.layout_max_download).performClick();
        ListView list = dialog("SettingsDialog").getListView();
        shadowOf(list).performItemClick(3);
        assertEquals(3, DownloadSettings.prefs.getInt("set_max_download", 2));
        assertEquals("4", text.getText().toString());
    }

    @Test
    public void notificationSwitchIsStored() {
        Switch toggle = activity.findViewById(R.id.switch_use_notification);
        // Notifications start enabled, and one click stores them as off.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(DownloadSettings.isNotificationEnabled());
    }

    @Test
    public void shareRateAndMoreApps() {
        activity.findViewById(R.id.layout_share).performClick();
        // Share starts a chooser, so the real share intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
        activity.findViewById(R.id.layout_rate).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.layout_more).performClick();
        assertEquals(MoreAppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
