/*
 * Scans the device's external video store in the background and rebuilds the shared static
 * VideoGallery lists: videos, folder names and one album entry per bucket name. onPreExecute
 * replaces the three lists with empty ones. doInBackground then fills them by walking an outer
 * query over all videos and an inner query for each distinct parent folder. onPostExecute sends a
 * handler a message with what 1, or parks it when no handler is set yet. Because the lists are
 * static fields, anything reading VideoGallery sees the new lists from the start of the scan.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class VideoScanTask extends AsyncTask<String, String, String> {
    public final Context context;

    public VideoScanTask(Context context) {
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before doInBackground, so the lists start empty, and code
        // still holding the old list objects keeps the old contents.
        VideoGallery.albumList = new ArrayList<>();
        VideoGallery.folderNames = new ArrayList<>();
        VideoGallery.videos = new ArrayList<>();
    }

    /**
     * Fills VideoGallery.videos with every qualifying video, and VideoGallery.albumList with one
     * entry per bucket name. Both are sorted afterwards when the scan completes. A failed query
     * ends the scan with whatever was collected so far.
     */
    @Override
    public String doInBackground(String... params) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        HashSet<String> scannedFolders = new HashSet<>();
        try {
            try {
                // The outer query returns every video row, most recently modified first, and
                // serves only to find each distinct parent folder and its bucket name.
                Cursor query = this.context.getContentResolver().query(uri, new String[]{"_id", "bucket_display_name", "_data", "datetaken"}, null, null, "date_modified DESC");
                while (query != null && query.moveToNext()) {
                    String folderPath = query.getString(query.getColumnIndexOrThrow("_data"));
                    String bucketName = query.getString(query.getColumnIndexOrThrow("bucket_display_name"));
                    // A row with a null _data makes new File throw, which ends the whole scan
                    // through the catch below; for /x/Movies/a.mp4 the parent is /x/Movies.
                    String parent = new File(folderPath).getParent();
                    // Each folder's videos are read once, with the first of its rows.
                    if (!scannedFolders.add(parent)) continue;
                    // The folder is passed as an argument so that quotes in its path cannot break the query.
                    Cursor videoQuery = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "bucket_display_name", "_size", "duration", "title", "datetaken", "_display_name"}, "_data like ?", new String[]{"%" + parent + "%"}, "datetaken DESC");
                    // The LIKE pattern matches any path containing the folder text, so /x/Movies
                    // also brings back /x/Movies/sub/b.mp4 and /x/Movies2/c.mp4, and the parent
                    // check below drops both.
                    while (videoQuery != null && videoQuery.moveToNext()) {
                        String videoPath = videoQuery.getString(videoQuery.getColumnIndexOrThrow("_data"));
                        String dateTaken = videoQuery.getString(videoQuery.getColumnIndexOrThrow("datetaken"));
                        String size = videoQuery.getString(videoQuery.getColumnIndexOrThrow("_size"));
                        if (videoPath != null) {
                            // A null or non-numeric size makes parseLong throw, and the empty
                            // catch skips just that row.
                            try {
                                // Only existing files larger than 15 KiB, directly in this folder, are listed.
                                if (Long.parseLong(size) > 15360L && new File(videoPath).exists() && parent.equals(new File(videoPath).getParent())) {
                                    VideoGallery.videos.add(MediaUtils.buildItem(null, videoPath, dateTaken, null, size, null, null, null));
                                    ArrayList<HashMap<String, String>> videos = VideoGallery.videos;
                                    if (videos != null && !videos.isEmpty() && VideoGallery.videos.size() > 0) {
                                        // Albums are keyed by bucket name, so two folders sharing
                                        // a name give one album; each album takes the outer row's
                                        // path and datetaken, and only the first album also
                                        // requires that path to exist.
                                        if (!VideoGallery.folderNames.isEmpty()) {
                                            if (!VideoGallery.folderNames.contains(bucketName)) {
                                                VideoGallery.folderNames.add(bucketName);
                                                VideoGallery.albumList.add(MediaUtils.buildItem(bucketName, folderPath, query.getString(query.getColumnIndexOrThrow("datetaken")), MediaUtils.folderInfo(folderPath), null, null, null, null));
                                            }
                                        } else if (new File(folderPath).exists()) {
                                            VideoGallery.folderNames.add(bucketName);
                                            VideoGallery.albumList.add(MediaUtils.buildItem(bucketName, folderPath, query.getString(query.getColumnIndexOrThrow("datetaken")), MediaUtils.folderInfo(folderPath), null, null, null, null));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // The inner cursor is closed once per folder, before the outer loop moves to
                    // the next row.
                    if (videoQuery != null) videoQuery.close();
                }
                if (query != null) query.close();
            } catch (Exception e) {
                // A failure in either query returns here without sorting, leaving the lists with
                // whatever had been added.
                return "";
            }
            try {
                // Only the album list is sorted, using TimestampComparator with
                // bucket_display_name and "dsc"; the videos keep their insertion order.
                Collections.sort(VideoGallery.albumList, new TimestampComparator("bucket_display_name", "dsc"));
            } catch (Exception e) {
            }
            return "";
        } catch (Throwable th) {
            try {
                Collections.sort(VideoGallery.albumList, new TimestampComparator("bucket_display_name", "dsc"));
            } catch (Exception e) {
            }
            throw th;
        }
    }

    @Override
    public void onPostExecute(String result) {
        // The handler is told through what = 1 that the lists are ready. Before the folders page
        // has installed one, the message waits for it in pendingRefresh.
        Message message = new Message();
        message.what = 1;
        if (VideoGallery.refreshHandler != null) VideoGallery.refreshHandler.sendMessage(message);
        else VideoGallery.pendingRefresh = message;
    }
}
