/*
 * Robolectric tests of the download store, the bookmark and history tables, the player's videos
 * table and playlist, and the download folder path. Constructing AppDatabase sets the static
 * database that DownloadItem, Bookmark and History then read and write. DownloadHelper instances
 * share saved playlist state, so a fresh instance reads what an earlier one stored.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The download store, the player's videos and playlist, and the download folder, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabasesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static DownloadItem task(String id, int state) {
        DownloadItem item = new DownloadItem();
        item.downloadId = id;
        item.url = "http://127.0.0.1/" + id + ".mp4";
        item.fileName = id + ".mp4";
        item.filePath = "/sdcard/Download/" + id + ".mp4.download";
        item.state = state;
        return item;
    }

    @Test
    public void downloadFolderIsDownloadAppNameWithTrailingSeparator() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(downloads.getAbsolutePath() + "/Video Player/", PathUtil.getDownloadPath(app));
    }

    @Test
    public void storeAddsFindsUpdatesPausesAndDeletesTasksById() {
        AppDatabase store = new AppDatabase(app);
        store.addTask(task("a", 3));
        store.addTask(task("b", 5));
        // findByUrl is passed the download id, and the row it returns carries the full url built
        // by task.
        DownloadItem a = store.findByUrl("a");
        assertEquals("http://127.0.0.1/a.mp4", a.url);
        assertNull(store.findByUrl("missing"));

        a.fileName = "renamed.mp4";
        a.totalSize = 1000;
        store.update(a);
        // Querying the table directly by id, not through the store, confirms that update wrote
        // both changed fields.
        List<DownloadItem> rows = DownloadItem.queryTasks(AppDatabase.database, null, "dounload_id = ?",
                new String[]{"a"}, null, null, null, null);
        assertEquals(1, rows.size());
        assertEquals("renamed.mp4", rows.get(0).fileName);
        assertEquals(1000, rows.get(0).totalSize);

        // Pausing turns task a's state 3 into 4 and leaves task b's state 5 unchanged.
        store.pauseAllTasks();
        assertEquals(4, store.findByUrl("a").state);
        assertEquals(5, store.findByUrl("b").state);

        assertTrue(store.deleteTask(store.findByUrl("a")));
        assertNull(store.findByUrl("a"));
        assertEquals("b", store.findByUrl("b").downloadId);
    }

    @Test
    public void bookmarksAreDeletedByUrlAndHistoryComesLeastVisitedFirst() {
        // The instance is created only so that it sets the static database that Bookmark.save
        // writes to.
        new AppDatabase(app);
        for (String url : new String[]{"HowToUse", "http://127.0.0.1/page"}) {
            Bookmark bookmark = new Bookmark();
            bookmark.url = url;
            Bookmark.save(AppDatabase.database, bookmark);
        }
        Database.deleteBookmark("HowToUse");
        assertEquals("http://127.0.0.1/page", Database.getBookmarks().get(0).url);
        assertEquals(1, Database.getBookmarks().size());

        // Visit counts are saved in the order 5, 1, 3; getHistory returns them ascending as site1,
        // site3, site5.
        for (int visits : new int[]{5, 1, 3}) {
            History history = new History();
            history.url = "site" + visits;
            history.visitCount = visits;
            History.save(AppDatabase.database, history);
        }
        List<History> history = Database.getHistory();
        assertEquals(Arrays.asList("site1", "site3", "site5"),
                Arrays.asList(history.get(0).url, history.get(1).url, history.get(2).url));
    }

    @Test
    public void deletingAFilesTabItemWithoutIdRemovesItsFile() throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        // The item has only a file path and no download id, yet deleteTask still returns true and
        // removes the file from disk.
        DownloadItem item = new DownloadItem();
        item.filePath = file.getAbsolutePath();
        assertTrue(new AppDatabase(app).deleteTask(item));
        assertFalse(file.exists());
    }

    /**
     * Builds a playlist entry that sets the path and two other positional fields, leaving the rest
     * null.
     */
    private static HashMap<String, String> row(String path) {
        return MediaUtils.buildItem(null, path, "1", null, "10", null, null, null);
    }

    @Test
    public void playlistKeepsTheSavedOrderAndStartsAgainAfterReset() {
        DownloadHelper helper = new DownloadHelper(app);
        helper.reset();
        helper.setPendingItem(new ArrayList<>(Arrays.asList(row("/v/old1.mp4"), row("/v/old2.mp4"))));
        // The second reset must discard the two old entries: with three new entries, index 3 reads
        // as null only if nothing remains from the first list.
        helper.reset();
        helper.setPendingItem(new ArrayList<>(Arrays.asList(row("/v/c.mp4"), row("/v/a.mp4"), row("/v/b.mp4"))));

        // A new helper reads the saved list in its saved order c, a, b, not sorted.
        DownloadHelper player = new DownloadHelper(app);
        assertEquals("/v/c.mp4", player.getPath(0));
        assertEquals("/v/a.mp4", player.getPath(1));
        assertEquals("/v/b.mp4", player.getPath(2));
        assertNull(player.getPath(3));
    }

    private static Cursor videoRow(DownloadHelper helper, String path, String favorite) {
        // The helper is opened before each query because the test closes its database at one
        // point.
        helper.open();
        return helper.database.query("videos", null, "video_path = ? AND is_favorite = ? ",
                new String[]{path, favorite}, null, null, null);
    }

    @Test
    public void favouriteAndStopPositionRowsFollowThePlayer() {
        DownloadHelper helper = new DownloadHelper(app);
        String path = "/v/clip.mp4";
        assertFalse(helper.contains(path));
        helper.insertVideo("clip.mp4", path, "1 MB", "0", 0, 0);
        assertTrue(helper.contains(path));
        // A freshly inserted row is not a favourite, so the query for is_favorite "1" finds
        // nothing.
        assertFalse(videoRow(helper, path, "1").moveToFirst());

        // updateFavorite returns the number of rows changed: 1 for a known path, and 0 for the
        // unknown path checked at the end.
        assertEquals(1, helper.updateFavorite(path, "ADD", "1700000000000"));
        Cursor favourite = videoRow(helper, path, "1");
        assertTrue(favourite.moveToFirst());
        assertEquals("1700000000000", favourite.getString(favourite.getColumnIndex("favorite_time")));
        favourite.close();

        helper.saveStopPosition(path, 42000);
        // Closing the database before the next query shows the stop position persisted; videoRow
        // reopens it.
        helper.database.close();
        Cursor stop = videoRow(helper, path, "1");
        assertTrue(stop.moveToFirst());
        assertEquals(42000, stop.getInt(stop.getColumnIndex("stop_position")));
        stop.close();

        // REMOVE clears the favourite flag but keeps the row, so contains stays true.
        assertEquals(1, helper.updateFavorite(path, "REMOVE", "0"));
        assertFalse(videoRow(helper, path, "1").moveToFirst());
        assertTrue(helper.contains(path));
        assertEquals(0, helper.updateFavorite("/v/unknown.mp4", "ADD", "1"));
    }
}
