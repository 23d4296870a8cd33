/*
 * Holds a download row's views and click handlers for a RecyclerView; each handler receives the
 * row position and this holder. Of the view and handler fields, only clickListener is assigned
 * here, and the rest start null.
 */
package app.core;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A download row's views (null where the row layout lacks one) and the handlers its clicks go to.
 */
public class ItemHost extends RecyclerView.ViewHolder {

    public interface ClickListener {
        void onItemClicked(int position, ItemHost host);
    }

    public LinearLayout editLayout, downloadLayout;
    public ImageButton deleteButton, editButton, clearButton, itemButton, moreButton;
    public CheckBox checkBox;
    public View lineView, selectView;
    public ImageView thumbnailView;
    public TextView titleText, subText, urlText, downCountText, readyUrlText, readySubText;
    public ProgressBar progressBar;
    public ClickListener clickListener, itemButtonListener, deleteListener, editListener, moreListener, clearListener;

    public ItemHost(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Stores the handler and installs a forwarder on the whole row; calling it again replaces
     * both.
     */
    public void setClickListener(ClickListener listener) {
        clickListener = listener;
        itemView.setOnClickListener(new ItemClickForwarder(this));
    }

    /**
     * getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder has no current
     * adapter position, for example while layout changes are pending.
     */
    public int getItemPosition() {
        return getAdapterPosition();
    }
}
