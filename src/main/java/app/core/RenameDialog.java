package app.core;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.drasavik.player.allformatvideo.R;

/**
 * Edits a downloaded file's name. OK with a name puts it in the item's fileName and tells
 * renameListener, which renames the file; cancel tells it too.
 */
public class RenameDialog extends DialogBase {
    public FragmentActivity activity;
    public DownloadItem downloadItem;
    public RenameListener renameListener;

    public interface RenameListener {
        void onRenamed(DownloadItem item);

        void onCancel();
    }

    /** Sets the tag the dialog shows under once it is handed to DialogHelper.showDialog. */
    public void show(String tag) {
        setDialogTag(tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText nameEdit = new EditText(activity);
        nameEdit.setId(android.R.id.edit);
        nameEdit.setSingleLine(true);
        nameEdit.setText(downloadItem.fileName);
        return new AlertDialog.Builder(activity).setTitle(R.string.str_rename).setView(nameEdit)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String name = nameEdit.getText().toString().trim();
                    if (name.isEmpty()) {
                        renameListener.onCancel();
                        return;
                    }
                    downloadItem.fileName = name;
                    renameListener.onRenamed(downloadItem);
                })
                .setNegativeButton(R.string.str_cancel, (dialog, which) -> renameListener.onCancel())
                .create();
    }
}
