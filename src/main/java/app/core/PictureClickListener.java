/*
 * Opens Picture_Activity for one status picture, passing the path of the file at the stored
 * position in AppState.pictureFiles along with that position. sourceType is set to 0 before the
 * activity starts.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.drasavik.player.allformatvideo.hdv.WhatsappStatues.Picture_Activity;

public class PictureClickListener implements View.OnClickListener {


    public final StatusPictureFragment.ViewHolder holder;
    public final int position;

    public PictureClickListener(StatusPictureFragment.ViewHolder viewHolder, int pos) {
        this.holder = viewHolder;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        Picture_Activity.sourceType = 0;
        // The position is fixed when the listener is made, so AppState.pictureFiles must still
        // hold that index when the click arrives.
        holder.context.startActivity(new Intent(holder.context, Picture_Activity.class)
                .putExtra("Pic", AppState.pictureFiles.get(position).getPath())
                .putExtra("pos", position));
    }
}
