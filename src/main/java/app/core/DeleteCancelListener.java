/*
 * Closes the delete prompt when its negative button is pressed; the adapter it was built with
 * keeps its list unchanged.
 */
package app.core;

import android.content.DialogInterface;

/** Cancel of the video delete dialog: deletes nothing. */
public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final VideoListFragment.VideoAdapter adapter;

    public DeleteCancelListener(VideoListFragment.VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button wired here only dismisses.
        dialog.dismiss();
    }
}
