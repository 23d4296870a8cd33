/*
 * Single-choice dialog built from the public title, items and selectedIndex fields, which are set
 * beforehand; it has no buttons, so tapping a row is the only way to choose.
 */
package app.core;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/** A titled single-choice list; choosing an item hands it to listener and closes the dialog. */
public class SettingsDialog extends DialogBase {
    public String title;
    public ArrayList<String> items = new ArrayList<>();
    public int selectedIndex;
    public DialogOkListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[0]), selectedIndex, (dialog, which) -> {
                    // Tapping the third row stores 2 here, then listener receives items.get(2)
                    // before the dialog closes.
                    selectedIndex = which;
                    // listener may be null; the choice is still recorded and the dialog still
                    // dismissed.
                    if (listener != null) listener.onOk(this, items.get(which));
                    dismiss();
                })
                .create();
    }
}
