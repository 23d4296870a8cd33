/*
 * Handles the Delete button of a confirmation dialog, for either a whole folder or a single video.
 * Which path runs depends only on whether a video adapter was supplied. Both paths first set
 * MainVideoFragment's refreshPending and reloadPending to 1, so other screens rebuild after the
 * deletion.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Deletes one directory, then drops its entry from the adapter's list at the captured index. Made
 * for one video of a list instead, it deletes that video's file and drops its row.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final File folder;
    public final PopupItemClickListener popupListener;
    public VideoListFragment.VideoAdapter videoAdapter;
    public int videoPosition;

    public DeleteConfirmListener(PopupItemClickListener popupItemClickListener, File file) {
        this.popupListener = popupItemClickListener;
        this.folder = file;
    }

    /**
     * The video form passes a null popup listener, so it needs a non-null adapter to keep onClick
     * on the video path.
     */
    public DeleteConfirmListener(VideoListFragment.VideoAdapter adapter, String path, int position) {
        this(null, new File(path));
        this.videoAdapter = adapter;
        this.videoPosition = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            MainVideoFragment.refreshPending = 1;
            MainVideoFragment.reloadPending = 1;
            // Only the video constructor sets videoAdapter, so this test picks the path.
            if (this.videoAdapter != null) {
                FileUtils.forceDelete(this.folder);
                // The delete comes before the scan broadcast so the media scanner sees the file
                // gone; a failed forceDelete throws and skips the list update below.
                this.videoAdapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(this.folder)));
                // videoPosition must still match the row in items; remove(int) shifts every later
                // row down by one.
                this.videoAdapter.items.remove(this.videoPosition);
                this.videoAdapter.notifyDataSetChanged();
                Toast.makeText(this.videoAdapter.context, "Video Deleted Successfully", Toast.LENGTH_SHORT).show();
                return;
            }
            FileUtils.deleteDirectory(this.folder);
            // Uses the position FolderMenuClickListener captured when the popup opened, which must
            // still index the same folder.
            this.popupListener.menuListener.adapter.folders.remove(this.popupListener.menuListener.position);
            this.popupListener.menuListener.adapter.notifyDataSetChanged();
            Toast.makeText(this.popupListener.menuListener.adapter.activity, "Delete Folder Seccessfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("......................e ::: ");
            sb.append(e);
            e.printStackTrace();
        }
    }
}
