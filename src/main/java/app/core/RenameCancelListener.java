/*
 * Click handler for the rename dialog's cancel button, built with the same adapter, dialog and
 * name field as its OK counterpart; a click only dismisses the dialog, leaving the file and the
 * list unchanged.
 */
package app.core;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/** Cancel of the rename dialog: keeps the old name. */
public class RenameCancelListener implements View.OnClickListener {
    public final VideoListFragment.VideoAdapter adapter;
    public final Dialog dialog;
    public final EditText nameInput;

    public RenameCancelListener(VideoListFragment.VideoAdapter adapter, Dialog dialog, EditText nameInput) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
