package app.core;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Deletes one directory, then drops its entry from the adapter's list at the captured index.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final File folder;
    public final PopupItemClickListener popupListener;

    public DeleteConfirmListener(PopupItemClickListener popupItemClickListener, File file) {
        this.popupListener = popupItemClickListener;
        this.folder = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The flags are set before deleting, so they stay set even if deleteDirectory throws.
            FlowState.refreshPending = 1;
            FlowState.reloadPending = 1;
            FileUtils.deleteDirectory(this.folder);
            // Runs only after deleteDirectory returns normally. On an exception the entry stays
            // listed. remove(int) shifts every later entry down by one.
            this.popupListener.menuListener.adapter.folders.remove(this.popupListener.menuListener.position);
            this.popupListener.menuListener.adapter.a.b();
            Toast.makeText(this.popupListener.menuListener.adapter.activity, "Delete Folder Seccessfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("......................e ::: ");
            sb.append(e);
            e.printStackTrace();
        }
    }
}
