/*
 * Serves the media store authority for the tests from an in-memory SQLite table named video.
 * install registers the provider and seeds it through add. add writes a file of the given size
 * under external storage and inserts the row that describes it. The provider's query, insert,
 * update and delete all go to that one table, whatever URI is passed.
 */
package app.core;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's media store for the tests: one video table, with the files it names made on disk. */
public class TestMediaStore extends ContentProvider {
    /**
     * Created in onCreate. Tests use it directly, for example to delete every row.
     */
    public SQLiteDatabase db;

    /** Registers the store and puts videos in three folders, newest first: Movies (3), Camera (2), Clips (1). */
    public static TestMediaStore install() throws IOException {
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        // The times fall with each call, so rows run from newest to oldest in insertion order.
        // tiny.mp4, at 1000 bytes, is far smaller than the rest.
        store.add("Movies", "a.mp4", 40000, 900);
        store.add("Movies", "b.mp4", 2_000_000, 800);
        store.add("Camera", "c.mp4", 30000, 700);
        store.add("Movies", "d.mp4", 20000, 600);
        store.add("Camera", "e.mp4", 17000, 500);
        store.add("Clips", "f.mp4", 50000, 400);
        store.add("Clips", "tiny.mp4", 1000, 300);
        return store;
    }

    public File add(String folder, String name, int size, long time) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero-filled bytes make the file's length on disk equal the _size column.
            out.write(new byte[size]);
        }
        ContentValues values = new ContentValues();
        values.put("bucket_display_name", folder);
        values.put("_data", file.getPath());
        values.put("datetaken", time);
        values.put("date_modified", time);
        values.put("_size", size);
        values.put("_display_name", name);
        // The duration and title columns are left null.
        db.insert("video", null, values);
        return file;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider instance starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, bucket_display_name TEXT, _data TEXT, datetaken INTEGER,"
                + " date_modified INTEGER, _size INTEGER, duration INTEGER, title TEXT, _display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri is ignored, and neither grouping nor having is used.
        return db.query("video", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned uri ends with the new row id.
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("video", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("video", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return "video/*";
    }
}
