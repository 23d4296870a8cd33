/*
 * Lets an ItemTouchHelper reorder and delete quick-dial tiles through the home fragment's list and
 * adapter. A move swaps the two entries in quickDialItems and tells the adapter; the move changes
 * only the in-memory list. A swipe hands the tile's bookmark to the adapter's listener, which
 * deletes it from the database and refreshes the lists.
 */
package app.core;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * Drag moves a quick-dial tile within the grid; a swipe removes its bookmark.
 */
public class QuickDialTouchCallback extends ItemTouchHelper.SimpleCallback {
    public final HomeFragment homeFragment;

    public QuickDialTouchCallback(HomeFragment homeFragment, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.homeFragment = homeFragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        Collections.swap(homeFragment.quickDialItems, from.getAdapterPosition(), to.getAdapterPosition());
        homeFragment.quickDialAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        homeFragment.quickDialAdapter.listener.onItemDelete(homeFragment.quickDialItems.get(viewHolder.getAdapterPosition()));
    }
}
