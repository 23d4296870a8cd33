/*
 * Click handler for the rename dialog's OK button. It trims the typed name and renames the file at
 * path within its own folder, keeping the old extension. It then updates the list item at position
 * and asks the media scanner to scan both the old and new paths. A toast reports success or
 * failure, and the dialog closes after any attempt except an empty name.
 */
package app.core;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasavik.player.allformatvideo.v_player.model.Downloads;

import java.io.File;

/**
 * OK of the rename dialog: gives the file the entered name, keeping its extension, and shows the
 * new name in its row. An empty name keeps the dialog open.
 */
public class RenameOkListener implements View.OnClickListener {
    public final VideoListFragment.VideoAdapter adapter;
    public final Dialog dialog;
    public final EditText nameInput;
    public final String path;
    public final int position;

    public RenameOkListener(VideoListFragment.VideoAdapter adapter, Dialog dialog, EditText nameInput, String path, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(adapter.context, "Please enter a name", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);
        // lastIndexOf keeps only the final extension, and dot > 0 skips a leading dot: "clip.mp4"
        // renamed to "trip" gives "trip.mp4", while ".hidden" gets no extension appended.
        int dot = file.getName().lastIndexOf('.');
        File renamed = new File(file.getParentFile(), name + (dot > 0 ? file.getName().substring(dot) : ""));
        if (file.renameTo(renamed)) {
            Downloads item = adapter.items.get(position);
            item.setFileName(renamed.getName());
            item.setFilePath(renamed.getPath());
            adapter.notifyDataSetChanged();
            adapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            adapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(renamed)));
            Toast.makeText(adapter.context, "Renamed", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(adapter.context, "Rename failed", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
