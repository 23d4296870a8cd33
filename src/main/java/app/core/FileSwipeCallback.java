package app.core;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipes on the Files tab's rows: left asks to delete the file, right to rename it. Both dialogs put
 * the row back when they are cancelled.
 */
public class FileSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final DownloadFilesFragment fragment;

    public FileSwipeCallback(DownloadFilesFragment fragment, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (direction == ItemTouchHelper.LEFT) {
            fragment.showDeleteDialog(viewHolder.getAdapterPosition());
        } else {
            fragment.showRenameDialog(viewHolder.getAdapterPosition());
        }
    }
}
