/*
 * Shows the popup menu for a video row, anchored to the view that was clicked. It passes itself to
 * VideoPopupMenuListener, which reads adapter, position and viewHolder to act on the chosen item.
 */
package app.core;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.drasavik.player.allformatvideo.R;

public class VideoItemClickListener implements View.OnClickListener {

    public final VideoListFragment.VideoAdapter adapter;

    /**
     * Index into adapter.items, already shifted past the ad row, not the adapter position of the
     * row.
     */
    public final int position;

    public final VideoListFragment.VideoAdapter.VideoViewHolder viewHolder;

    public VideoItemClickListener(VideoListFragment.VideoAdapter adapter, int position, VideoListFragment.VideoAdapter.VideoViewHolder item) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = item;
    }

    public void onClick(View view) {
        PopupMenu menu = new PopupMenu(
                adapter.context,
                view
        );

        menu.setOnMenuItemClickListener(  (new VideoPopupMenuListener(this)));
        menu.inflate(R.menu.video_item_popup);
        menu.show();
    }
}
