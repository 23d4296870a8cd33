/*
 * Opens browser.db at version 1 and keeps the helper and its writable database in static fields,
 * so every caller shares one connection. The download calls pass that database to DownloadItem,
 * which does the row mapping, while pauseAllTasks updates the download table here.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The app database: the download tasks (table "downlaod", as DownloadItem reads and writes it), the
 * browser's bookmarks and its visited pages ("favorite"). The store is also the lock its users hold.
 */
public class AppDatabase extends SQLiteOpenHelper {
    /**
     * Set by the constructor, so it holds the last helper made, and stays null until one is built.
     */
    public static AppDatabase instance;
    public static SQLiteDatabase database;

    public AppDatabase(Context context) {
        super(context, "browser.db", null, 1);
        instance = this;
        // Opening for writing runs onCreate on the first run, when no browser.db exists yet.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downlaod (id INTEGER PRIMARY KEY AUTOINCREMENT, dounload_id TEXT,"
                + " download_url TEXT, download_site TEXT, download_file_path TEXT, download_file_name TEXT,"
                + " download_file_ext TEXT, download_file_time INTEGER, download_file_total_size INTEGER,"
                + " download_file_remain_size INTEGER, download_file_thumbnail_path TEXT, download_thumbnail BLOB,"
                + " download_state INTEGER, download_progress REAL, download_trend_count INTEGER,"
                + " download_at INTEGER, download_start_at INTEGER)");
        db.execSQL("CREATE TABLE bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT, bookmark_url TEXT,"
                + " bookmark_title TEXT, bookmark_icon BLOB)");
        db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, favorite_url TEXT,"
                + " favorite_page_url TEXT, favorite_title TEXT, favorite_visited_at INTEGER,"
                + " favorite_visit_count INTEGER, favorite_icon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean addTask(DownloadItem item) {
        // addTask and update make the same call: DownloadItem.saveTask decides the row, not this
        // class.
        return DownloadItem.saveTask(database, item);
    }

    /** The task with this downloadId, or null. */
    public DownloadItem findByUrl(String downloadId) {
        List<DownloadItem> items = DownloadItem.queryTasks(database, null, "dounload_id = ?",
                new String[]{downloadId}, null, null, null, "1");
        // Only the first row of the match list is used, and an empty list gives null.
        return items.isEmpty() ? null : items.get(0);
    }

    public boolean update(DownloadItem item) {
        return DownloadItem.saveTask(database, item);
    }

    public boolean deleteTask(DownloadItem item) {
        return DownloadItem.deleteTask(database, item);
    }

    /** Every task not yet complete (state 5) becomes paused (state 4). */
    public void pauseAllTasks() {
        ContentValues values = new ContentValues();
        values.put("download_state", 4);
        // The filter is on state only, so already paused rows are rewritten to 4 as well; for
        // example states 2, 4 and 5 become 4, 4 and 5.
        database.update("downlaod", values, "download_state != ?", new String[]{"5"});
    }
}
