/*
 * Reacts to the folder popup menu. For the delete item it asks for confirmation in an AlertDialog
 * titled with the album name, and hands the Delete button to a DeleteConfirmListener.
 */
package app.core;

import android.content.DialogInterface;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.drasavik.player.allformatvideo.R;

import java.io.File;

public class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final String name;
    public final File file;
    public final FolderMenuClickListener menuListener;

    public PopupItemClickListener(FolderMenuClickListener folderMenuClickListener, File file, String str) {
        this.menuListener = folderMenuClickListener;
        this.file = file;
        this.name = str;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.iv_delete) {
            // file is built from the row's path, so the directory that gets deleted is its parent,
            // the same one FolderDeleteTask removes for that entry.
            String path = this.file.getParent();
            File folder = new File(path);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.menuListener.adapter.activity);
            builder.setTitle(name);
            builder.setMessage("Selected Folder will also be Deleted from Gallery.");
            DeleteConfirmListener deleteListener = new DeleteConfirmListener(this, folder);
            builder.setPositiveButton("Delete", deleteListener);
            // Cancel does nothing more; the dialog dismisses itself.
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            };
            builder.setNegativeButton("Cancel", cancelListener);
            builder.create().show();
        }
        // Returns true for every item, so each click counts as handled, including items other than
        // delete.
        return true;
    }
}
