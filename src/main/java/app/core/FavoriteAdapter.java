/*
 * Binds a list of History rows into views inflated from the given layout. Each row shows the
 * title, the url and the decoded favicon, and a click hands that row's History to the listener.
 */
package app.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.player.allformatvideo.R;

import java.util.ArrayList;

/**
 * The most-visited list: each visited site's icon, title and address.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    public final Context context;
    public final int layoutId;
    public final ArrayList<History> items;
    public final FavoriteItemListener listener;

    public FavoriteAdapter(Context context, int layoutId, ArrayList<History> items, FavoriteItemListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final History history = items.get(position);
        holder.title.setText(history.title);
        holder.url.setText(history.url);
        // A null favicon clears the icon, so a recycled row does not keep the previous site's
        // image; bytes that decodeByteArray cannot decode also give null and leave the icon empty.
        holder.icon.setImageBitmap(history.favicon == null ? null : BitmapFactory.decodeByteArray(history.favicon, 0, history.favicon.length));
        // A new click listener is set on every bind, capturing the History at this position, so a
        // recycled view reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener loads history.pageUrl, which is not the url field shown in the row.
                listener.onItemClick(history);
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
        public final TextView url;

        public ViewHolder(View view) {
            super(view);
            // The layout must contain item_icon, item_title and item_url; if one is missing, its
            // field is null and binding fails on it.
            icon = (ImageView) view.findViewById(R.id.item_icon);
            title = (TextView) view.findViewById(R.id.item_title);
            url = (TextView) view.findViewById(R.id.item_url);
        }
    }
}
