/*
 * Shows each dialog through DialogHelper in a fresh activity's fragment manager and idles the main
 * looper so the transaction commits. It then clicks buttons or list items, checks what the
 * listeners heard, and checks that the tag no longer finds a dialog.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dialogs as the screens show them: one per tag, and each button or choice reaches its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    /**
     * Idling after showDialog runs the pending fragment transaction, so getDialog() returns the
     * built AlertDialog.
     */
    private FragmentManager show(DialogBase dialog) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        DialogHelper.showDialog(manager, dialog);
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void confirmDialogShowsUnderItsTagAndReportsEachButton() {
        List<String> heard = new ArrayList<>();
        ConfirmDialog dialog = ConfirmDialog.newInstance("delete_selected_items");
        dialog.setTitle("Delete");
        dialog.setMessage("Delete the selected items?");
        dialog.setPositiveText("Delete");
        dialog.setNegativeText("Cancel");
        // Both listeners receive the dialog's tag as the option, which the expected strings rely
        // on.
        dialog.listener = (sender, option) -> heard.add("ok " + option);
        dialog.cancelListener = (sender, option) -> heard.add("cancel " + option);
        FragmentManager manager = show(dialog);
        assertNotNull(DialogHelper.findDialog(manager, "delete_selected_items"));

        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded order follows the click order, negative then positive.
        assertEquals(Arrays.asList("cancel delete_selected_items", "ok delete_selected_items"), heard);
        assertNull(DialogHelper.findDialog(manager, "delete_selected_items"));
    }

    @Test
    public void settingsDialogHandsOnTheChosenItem() {
        List<String> heard = new ArrayList<>();
        SettingsDialog dialog = new SettingsDialog();
        // This tag is what findDialog looks up once the choice has dismissed the dialog.
        dialog.setDialogTag("SettingsDialog");
        dialog.title = "Max downloads";
        dialog.items = new ArrayList<>(Arrays.asList("1", "2", "3"));
        // Index 1 preselects "2"; clicking position 2 hands the listener the item text "3", not
        // its index.
        dialog.selectedIndex = 1;
        dialog.listener = (sender, option) -> heard.add(option);
        FragmentManager manager = show(dialog);

        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("3"), heard);
        assertNull(DialogHelper.findDialog(manager, "SettingsDialog"));
    }
}
