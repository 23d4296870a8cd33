/*
 * Loads videos from the media store on a background thread and publishes them on the main thread.
 * doInBackground fills a private list; onPostExecute then replaces AppState.downloads with it
 * before sending message 1, so the handler sees the new list.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Message;
import android.provider.MediaStore;

import com.drasavik.player.allformatvideo.v_player.model.Downloads;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads every video of the media store, newest first, into AppState.downloads (the rows of the
 * video list), then tells AppState.messageHandler with what == 1. Like the folder scan, it keeps
 * existing files over 15 KiB.
 */
public class MediaLoadTask extends AsyncTask<String, Void, String> {
    public final Context context;
    public final ArrayList<Downloads> downloads = new ArrayList<>();

    public MediaLoadTask(Context context) {
        // The application context outlives any screen that starts the task.
        this.context = context.getApplicationContext();
    }

    @Override
    public String doInBackground(String... params) {
        // The columns are read by position below: 0 path, 1 size in bytes, 2 duration, 3 date
        // taken.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "_size", "duration", "datetaken"}, null, null, "date_modified DESC");
        if (cursor == null) {
            // A missing cursor leaves the list empty, and onPostExecute still publishes it.
            return "";
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String size = cursor.getString(1);
                // 15360 is 15 × 1024 bytes, so a 15360-byte file is skipped and a 15361-byte one
                // is kept.
                if (path == null || size == null || Long.parseLong(size) <= 15360L || !new File(path).exists()) {
                    continue;
                }
                Downloads video = new Downloads();
                video.setFilePath(path);
                video.setFileName(new File(path).getName());
                video.setFileSize(size);
                // String.valueOf turns a null column into the text "null".
                video.setFileDuration(String.valueOf(cursor.getString(2)));
                video.setDate(String.valueOf(cursor.getString(3)));
                downloads.add(video);
            }
        } finally {
            cursor.close();
        }
        return "";
    }

    @Override
    public void onPostExecute(String result) {
        AppState.downloads = downloads;
        if (AppState.messageHandler != null) {
            Message message = new Message();
            message.what = 1;
            AppState.messageHandler.sendMessage(message);
        }
    }
}
