/*
 * Opens a popup menu for one folder row of FolderAdapter. The album name and path are read from
 * the adapter's list when the button is clicked, using the index captured when the row was bound.
 * Menu clicks go to a PopupItemClickListener, which receives this listener so that the delete path
 * can later reach the adapter and the position.
 */
package app.core;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.drasavik.player.allformatvideo.R;

import java.io.File;

public class FolderMenuClickListener implements View.OnClickListener {
    public final VideoFoldersFragment.FolderAdapter adapter;
    public final int position;

    public FolderMenuClickListener(VideoFoldersFragment.FolderAdapter folderAdapter, int i) {
        this.adapter = folderAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        String name = this.adapter.folders.get(this.position).get("album_name");
        String path = this.adapter.folders.get(this.position).get("path");
        File folder = new File(path);
        PopupMenu popup = new PopupMenu(this.adapter.getFragment().getContext(), view);
        popup.setOnMenuItemClickListener(new PopupItemClickListener(this, folder, name));
        popup.inflate(R.menu.video_flodre_popup);
        popup.show();
    }
}
