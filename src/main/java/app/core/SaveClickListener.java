/*
 * Asks the user, through an alert dialog built on the adapter's activity, whether to save the
 * video in files[0]. The Save button hands off to a SaveConfirmListener that does the copy, and
 * the other button only cancels the dialog.
 */
package app.core;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

public class SaveClickListener implements View.OnClickListener {
    public final StatusVideoFragment.VideoAdapter adapter;
    /**
     * One-element array shared with the adapter's bind code and with the confirm listener, which
     * reads and replaces files[0].
     */
    public final File[] files;

    public SaveClickListener(StatusVideoFragment.VideoAdapter adapter, File[] files) {
        this.adapter = adapter;
        this.files = files;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.activity);
        dialogBuilder.setTitle("Save Video");
        dialogBuilder.setMessage("Save this Video File ?");
        SaveConfirmListener saveListener = new SaveConfirmListener(this);
        dialogBuilder.setPositiveButton("Save", saveListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        };
        dialogBuilder.setNegativeButton("Cancle", cancelListener);
        dialogBuilder.show();
    }
}
