package app.core;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the download lists: holds the rows, the row layout, the listener the row handlers call
 * and the selection (checked rows, kept in selectedItems while selectionMode shows the checkboxes).
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Declared with Object parameters, so that listeners may override them with Object. */
    public interface ItemListener<T> {
        void onItemHold(int position, Object item);

        void onItemFocus(int position, Object item);
    }

    public ItemListener listener;
    public List<DownloadItem> items;
    public final ArrayList<DownloadItem> selectedItems = new ArrayList<>();
    public int layoutRes;
    public int displayMode;
    public boolean selectionMode;

    public BaseListAdapter(int layoutRes, List<DownloadItem> items, Context context) {
        this.layoutRes = layoutRes;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setShowSelection(boolean show) {
        selectionMode = show;
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectedItems.clear();
        for (DownloadItem item : items) {
            item.checked = true;
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        DownloadItem item = items.get(position);
        item.checked = !item.checked;
        if (item.checked) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
        notifyItemChanged(position);
    }

    public void clearSelection() {
        for (DownloadItem item : items) {
            item.checked = false;
        }
        selectedItems.clear();
        notifyDataSetChanged();
    }
}
