/*
 * Builds a video list off the main thread and publishes it on the main thread. doInBackground
 * either filters the scanned videos to those directly inside parentPath or reads the favourites
 * from the database. onPostExecute then replaces the shared lists and sends the update message.
 */
package app.core;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the videos of one folder from the last scan, or the favourites for a null folder, into
 * AppConstants.allVideos and filteredVideos, then tells AppConstants.updateHandler with what == 1.
 */
public class FolderLoadTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
    public final String parentPath;

    public FolderLoadTask(String parentPath) {
        this.parentPath = parentPath;
    }

    @Override
    public ArrayList<HashMap<String, String>> doInBackground(Void... params) {
        if (parentPath == null) {
            return favorites();
        }
        ArrayList<HashMap<String, String>> videos = new ArrayList<>();
        // Iterating a copy of VideoGallery.videos keeps later changes to the shared list from
        // disturbing this loop.
        for (HashMap<String, String> video : new ArrayList<>(VideoGallery.videos)) {
            // Only direct children match: the parent of /a/b/c.mp4 is /a/b, so a parentPath of /a
            // does not match it.
            if (parentPath.equals(new File(video.get("path")).getParent())) {
                videos.add(video);
            }
        }
        return videos;
    }

    /** The favourite videos, last added first, as rows with "name", "path" and the formatted "size". */
    public static ArrayList<HashMap<String, String>> favorites() {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        DownloadHelper helper = new DownloadHelper(AppContextHolder.getApplicationContext());
        try (Cursor cursor = helper.database.query("videos", new String[]{"video_title", "video_path", "video_size"},
                "is_favorite = ?", new String[]{"1"}, null, null, "CAST(favorite_time AS INTEGER) DESC")) {
            while (cursor.moveToNext()) {
                // Columns follow the projection (0 title, 1 path, 2 size) and go into buildItem's
                // path, size and name positions.
                rows.add(MediaUtils.buildItem(null, cursor.getString(1), null, null, cursor.getString(2), cursor.getString(0), null, null));
            }
        }
        return rows;
    }

    @Override
    public void onPostExecute(ArrayList<HashMap<String, String>> videos) {
        AppConstants.allVideos = videos;
        // filteredVideos is a separate copy, so filtering it leaves allVideos unchanged.
        AppConstants.filteredVideos = new ArrayList<>(videos);
        // With no handler registered, the lists are still replaced but no message is sent.
        if (AppConstants.updateHandler != null) {
            Message message = new Message();
            message.what = 1;
            AppConstants.updateHandler.sendMessage(message);
        }
    }
}
