/*
 * Opens the overflow menu for one row of the video list. The adapter, the row's holder and the row
 * position are fixed when the row is bound. The popup is anchored on that row's more button, and
 * any choice goes to PopupMenuItemClickListener, which reads these three fields back.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.v_player.activity.VideosGridView.VideoGridAdapter;
import com.drasavik.player.allformatvideo.v_player.activity.VideosGridView.VideoGridAdapter.GridViewHolder;

public class PopupMenuClickListener implements View.OnClickListener {
    public final VideoGridAdapter adapter;
    public final GridViewHolder holder;
    public final int position;

    public PopupMenuClickListener(VideoGridAdapter videoGridAdapter, GridViewHolder gridViewHolder, int i) {
        adapter = videoGridAdapter;
        holder = gridViewHolder;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // The adapter's enclosing activity supplies the context, so the popup belongs to the same
        // screen as the list.
        PopupMenu popup = new PopupMenu(adapter.gridView.activity, holder.moreButton);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(this));
        popup.show();
    }
}
