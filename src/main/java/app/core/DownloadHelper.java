package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;

/**
 * The player's database: every video it played ("videos": title, path, size, favourite flag and
 * time, stop position) and the playlist the list screens save before they open the player.
 */
public class DownloadHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public DownloadHelper(Context context) {
        super(context, "videos.db", null, 1);
        open();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE videos (id INTEGER PRIMARY KEY AUTOINCREMENT, video_title TEXT, video_path TEXT,"
                + " video_size TEXT, favorite_time TEXT, is_favorite INTEGER, stop_position INTEGER)");
        db.execSQL("CREATE TABLE playlist (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    /** Empties the playlist. */
    public void reset() {
        open();
        database.delete("playlist", null, null);
    }

    /** Appends each row's "path" to the playlist, in the list's order. */
    public void setPendingItem(List<HashMap<String, String>> rows) {
        open();
        database.beginTransaction();
        try {
            for (HashMap<String, String> row : rows) {
                ContentValues values = new ContentValues();
                values.put("path", row.get("path"));
                database.insert("playlist", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** The playlist's path at this position (from 0), or null past its end. */
    public String getPath(int position) {
        open();
        try (Cursor cursor = database.rawQuery("SELECT path FROM playlist ORDER BY id LIMIT 1 OFFSET ?",
                new String[]{String.valueOf(position)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Whether the video has a row, favourite or not. */
    public boolean contains(String path) {
        open();
        try (Cursor cursor = database.query("videos", new String[]{"id"}, "video_path = ?", new String[]{path},
                null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    public long insertVideo(String title, String path, String size, String favoriteTime, int isFavorite, int stopPosition) {
        open();
        ContentValues values = new ContentValues();
        values.put("video_title", title);
        values.put("video_path", path);
        values.put("video_size", size);
        values.put("favorite_time", favoriteTime);
        values.put("is_favorite", isFavorite);
        values.put("stop_position", stopPosition);
        return database.insert("videos", null, values);
    }

    /** "ADD" marks the video favourite at this time, "REMOVE" unmarks it; the rows changed, or -1. */
    public long updateFavorite(String path, String action, String time) {
        open();
        ContentValues values = new ContentValues();
        values.put("is_favorite", "ADD".equals(action) ? 1 : 0);
        values.put("favorite_time", time);
        try {
            return database.update("videos", values, "video_path = ?", new String[]{path});
        } catch (RuntimeException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void saveStopPosition(String path, int position) {
        open();
        ContentValues values = new ContentValues();
        values.put("stop_position", position);
        database.update("videos", values, "video_path = ?", new String[]{path});
    }
}
