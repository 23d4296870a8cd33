/*
 * Binds a list of Bookmark items to tiles inflated from the given layout. Taps, long presses and
 * delete taps are forwarded to the QuickDialItemListener along with that tile's bookmark. editMode
 * is read at each bind, so setEditMode redraws every tile to show or hide the delete buttons. The
 * list is held by reference, so a caller that changes it must notify the adapter itself.
 */
package app.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.player.allformatvideo.R;

import java.util.ArrayList;

/**
 * The quick-dial grid of bookmarks: icon and title; in edit mode each tile shows a delete button.
 */
public class QuickDialAdapter extends RecyclerView.Adapter<QuickDialAdapter.ViewHolder> {
    public final Context context;
    public final int layoutId;
    public final ArrayList<Bookmark> items;
    public final QuickDialItemListener listener;
    public boolean editMode;

    public QuickDialAdapter(Context context, int layoutId, ArrayList<Bookmark> items, QuickDialItemListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Bookmark bookmark = items.get(position);
        holder.title.setText(bookmark.title);
        // The favicon is stored as encoded image bytes and decoded on every bind. A bookmark
        // without one clears the icon, so a recycled tile does not keep the previous bookmark's
        // image; undecodable bytes also give null and a blank icon.
        holder.icon.setImageBitmap(bookmark.favicon == null ? null : BitmapFactory.decodeByteArray(bookmark.favicon, 0, bookmark.favicon.length));
        holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Listeners are set again on each bind and capture this bookmark, since a recycled holder
        // may have shown a different one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(bookmark);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(bookmark);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDelete(bookmark);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final ImageButton deleteButton;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.item_icon);
            title = (TextView) view.findViewById(R.id.item_title);
            deleteButton = (ImageButton) view.findViewById(R.id.item_btn_delete);
        }
    }
}
