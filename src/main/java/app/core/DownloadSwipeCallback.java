package app.core;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipes on the Progress tab's rows: a swiped row is put back, since a running download is paused
 * or resumed with its button and cancelled from the menu.
 */
public class DownloadSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final DownloadStatusFragment fragment;

    public DownloadSwipeCallback(DownloadStatusFragment fragment, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        DownloadStatusFragment.downloadAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
    }
}
