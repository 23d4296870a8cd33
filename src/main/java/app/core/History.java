/*
 * Maps rows of the "favorite" table to and from History objects. query runs a SQLite query and
 * builds one History per row. save writes every field back, choosing update or insert by id, and
 * stores the new row id on insert so a later save updates that row.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the app database's "favorite" table: a site the browser visited (url without scheme),
 * with the page, title, last visit, number of visits and icon.
 */
public class History {
    public long id;
    public String url;
    public String pageUrl;
    public String title;
    public long visitedAt;
    public int visitCount = 1;
    public byte[] favicon;

    public static List<History> query(SQLiteDatabase db, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy, String limit) {
        ArrayList<History> result = new ArrayList<>();
        // The columns must include every column read below, or getColumnIndexOrThrow throws
        // IllegalArgumentException; passing null selects all columns.
        Cursor cursor = db.query("favorite", columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                History history = new History();
                history.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                history.url = cursor.getString(cursor.getColumnIndexOrThrow("favorite_url"));
                history.pageUrl = cursor.getString(cursor.getColumnIndexOrThrow("favorite_page_url"));
                history.title = cursor.getString(cursor.getColumnIndexOrThrow("favorite_title"));
                history.visitedAt = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_visited_at"));
                history.visitCount = cursor.getInt(cursor.getColumnIndexOrThrow("favorite_visit_count"));
                history.favicon = cursor.getBlob(cursor.getColumnIndexOrThrow("favorite_icon"));
                result.add(history);
            }
        } finally {
            // Closed in finally so the cursor is released even when a column lookup throws.
            cursor.close();
        }
        return result;
    }

    /** Updates the row of this visit's id, or adds a row when it has none yet. */
    public static void save(SQLiteDatabase db, History history) {
        ContentValues values = new ContentValues();
        values.put("favorite_url", history.url);
        values.put("favorite_page_url", history.pageUrl);
        values.put("favorite_title", history.title);
        values.put("favorite_visited_at", history.visitedAt);
        values.put("favorite_visit_count", history.visitCount);
        values.put("favorite_icon", history.favicon);
        // An id of 0 or less means the row was never stored; the id column itself is not put in
        // values.
        if (history.id > 0) {
            db.update("favorite", values, "id = ?", new String[]{String.valueOf(history.id)});
        } else {
            // SQLiteDatabase.insert returns -1 on failure, which leaves the id non-positive, so
            // the next save tries to insert again.
            history.id = db.insert("favorite", null, values);
        }
    }
}
