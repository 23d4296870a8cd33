package app.core;

import java.util.List;

/** The browser's bookmarks and visited pages in the app database. */
public class Database {
    public static List<Bookmark> getBookmarks() {
        return Bookmark.query(AppDatabase.database, null, null, null, null, null, null, null);
    }

    public static void deleteBookmark(String url) {
        AppDatabase.database.delete("bookmark", "bookmark_url = ?", new String[]{url});
    }

    /** Least visited first. */
    public static List<History> getHistory() {
        return History.query(AppDatabase.database, null, null, null, null, null, "favorite_visit_count", null);
    }
}
