package app.core;

import android.app.ProgressDialog;

import com.drasavik.player.allformatvideo.v_player.activity.VideosGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Finishes a confirmed delete of the grid's selection: deletes each file, drops it from the
 * grid's lists while the progress runs from 0 to the selection size, then closes the dialog and
 * clears the selection.
 */
public class DeleteRunnable implements Runnable {
    public final VideosGridView gridView;
    public final ProgressDialog progressDialog;

    public DeleteRunnable(VideosGridView gridView, ProgressDialog progressDialog) {
        this.gridView = gridView;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        for (int i = 0; i < gridView.selectedItems.size(); i++) {
            HashMap<String, String> item = gridView.selectedItems.get(i);
            new File(item.get("path")).delete();
            AppConstants.allVideos.remove(item);
            AppConstants.filteredVideos.remove(item);
            progressDialog.setProgress(i + 1);
        }
        progressDialog.dismiss();
        gridView.noPendingDelete = true;
        gridView.selectionMode = false;
        gridView.selectedItems = new ArrayList<HashMap<String, String>>();
        gridView.adapter.notifyDataSetChanged();
    }
}
