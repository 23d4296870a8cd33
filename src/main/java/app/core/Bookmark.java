/*
 * Maps bookmark rows to objects and back. query turns each cursor row into a Bookmark, and save
 * writes one, choosing update or insert by its id. insert is save run on the helper's writable
 * database.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** A row of the app database's "bookmark" table: a page saved to the home page's quick dial. */
public class Bookmark {
    public long id;
    public String url;
    public String title;
    public byte[] favicon;

    public static void insert(AppDatabase helper, Bookmark bookmark) {
        save(helper.getWritableDatabase(), bookmark);
    }

    public static List<Bookmark> query(SQLiteDatabase db, String[] columns, String selection, String[] selectionArgs,
                                       String groupBy, String having, String orderBy, String limit) {
        ArrayList<Bookmark> result = new ArrayList<>();
        // The arguments go straight to SQLiteDatabase.query, where null columns selects all of
        // them. The loop needs id, bookmark_url, bookmark_title and bookmark_icon among the
        // columns, or getColumnIndexOrThrow throws.
        Cursor cursor = db.query("bookmark", columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                Bookmark bookmark = new Bookmark();
                bookmark.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                bookmark.url = cursor.getString(cursor.getColumnIndexOrThrow("bookmark_url"));
                bookmark.title = cursor.getString(cursor.getColumnIndexOrThrow("bookmark_title"));
                bookmark.favicon = cursor.getBlob(cursor.getColumnIndexOrThrow("bookmark_icon"));
                result.add(bookmark);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Updates the row of this bookmark's id, or adds a row when it has none yet. */
    public static void save(SQLiteDatabase db, Bookmark bookmark) {
        ContentValues values = new ContentValues();
        values.put("bookmark_url", bookmark.url);
        values.put("bookmark_title", bookmark.title);
        values.put("bookmark_icon", bookmark.favicon);
        // An id of 0 or less counts as unsaved. For example, a new Bookmark has id 0, so it is
        // inserted and takes the new row id.
        if (bookmark.id > 0) {
            db.update("bookmark", values, "id = ?", new String[]{String.valueOf(bookmark.id)});
        } else {
            // insert returns -1 on failure, and that becomes the id, so a later save inserts
            // again.
            bookmark.id = db.insert("bookmark", null, values);
        }
    }
}
