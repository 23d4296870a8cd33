/*
 * Drives the video screens end to end under Robolectric, over the store TestMediaStore seeds:
 * Movies holds a, b and d, Camera holds c and e, Clips holds f, and there is also tiny.mp4. Each
 * test starts with a fresh store and fresh storage roots, and runs background tasks inline. idle
 * moves the main looper on after each action, so posted work lands before the asserts. openPage
 * reaches the folder tab and the video-list tab through the main activity. openGrid runs the scan
 * and then opens the folder grid, and row lays out a RecyclerView so its view holders exist.
 * Results are read from adapters, started intents, toasts, dialogs, files on disk and the static
 * lists in AppConstants.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.VideosGridView;
import com.drasavik.player.allformatvideo.v_player.model.Downloads;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/** The all-videos page, the folder grid and the video list, over videos put in the media store. */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {
    /**
     * The external storage root, used to build the expected paths.
     */
    File ROOT;
    /**
     * The main activity last built by openPage; started intents are read from it.
     */
    down_MainActivity host;
    /**
     * Kept so a test can edit the table directly.
     */
    TestMediaStore store;

    @Before
    public void setUp() throws Exception {
        ROOT = Environment.getExternalStorageDirectory();
        // Static counters that tests assert, zeroed so that an earlier test's counts do not carry
        // in.
        MainVideoFragment.refreshPending = 0;
        MainVideoFragment.reloadPending = 0;
        // Cleared before each test as well as after it.
        forgetStorageRoots();
        // AsyncTasks run on the calling thread, so a scan finishes inside execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Reseeds the store and rewrites its files for each test.
        store = TestMediaStore.install();
    }

    /** FileProvider keeps the storage roots of the first test that used it, for every later test. */
    @After
    public void forgetStorageRoots() throws Exception {
        // sCache is a private static map in FileProvider, reached by reflection. Clearing it makes
        // the next content URI look up its roots again.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    static void scan() {
        // Fills AppConstants.albumList and AppConstants.videos, which the scan test reads.
        new VideoScanTask(RuntimeEnvironment.getApplication()).execute();
        idle();
    }

    static void idle() {
        // Advances the paused main looper by three seconds, running everything posted or delayed
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Without a measure and a layout the list binds no rows, and
        // findViewHolderForAdapterPosition returns null. The 5000-pixel height leaves room for
        // every row these tests reach.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static void press(Dialog dialog, int which) {
        // The app shows both androidx and framework alert dialogs, and their button lookups
        // differ.
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(which).performClick();
        else ((android.app.AlertDialog) dialog).getButton(which).performClick();
        // Lets the click's posted work finish.
        idle();
    }

    /** The main screen's all-videos page, opened from its tab. */
    MainVideoFragment openPage() {
        down_MainActivity main = Robolectric.buildActivity(down_MainActivity.class).setup().get();
        host = main;
        // Each call builds a new activity, so an earlier page is never reused.
        main.findViewById(R.id.button_all_video).performClick();
        idle();
        return main.mainVideoFragment;
    }

    static VideoFoldersFragment folders(MainVideoFragment page) {
        // Child fragment 0 is the Folders tab and child fragment 1 is the video list.
        return (VideoFoldersFragment) page.getChildFragmentManager().getFragments().get(0);
    }

    static VideoListFragment list(MainVideoFragment page) {
        return (VideoListFragment) page.getChildFragmentManager().getFragments().get(1);
    }

    /** The grid as a folder row opens it, after the scan the main screen runs. */
    VideosGridView openGrid(String name, String path) {
        // The grid reads the scan's results, so the scan runs first.
        scan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosGridView.class).putExtra("name", name).putExtra("str_path", path);
        VideosGridView grid = Robolectric.buildActivity(VideosGridView.class, intent).setup().get();
        idle();
        return grid;
    }

    /** Long-presses these rows of the grid, which starts the selection with the first. */
    static void select(VideosGridView grid, int... positions) {
        for (int position : positions) row(grid.recyclerView, position).itemView.performLongClick();
    }

    @Test
    public void scanGroupsVideosByFolderNewestFirstOnceEachAndSkipsSmallFiles() {
        scan();
        ArrayList<String> names = new ArrayList<>();
        for (HashMap<String, String> folder : AppConstants.albumList) names.add(folder.get("album_name"));
        // Folders are ordered by their newest video: Movies at 900, Camera at 700 and Clips at
        // 400.
        assertEquals("[Movies, Camera, Clips]", names.toString());
        HashSet<String> paths = new HashSet<>();
        for (HashMap<String, String> video : AppConstants.videos) paths.add(video.get("path"));
        assertEquals(6, AppConstants.videos.size());
        // Six distinct paths means no video is listed twice. tiny.mp4, the 1000-byte file, is the
        // one left out.
        assertEquals(6, paths.size());
        assertFalse(paths.contains(new File(ROOT, "Clips/tiny.mp4").getPath()));
    }

    @Test
    public void foldersShowWithTheirCountsAndAnAdRow() {
        VideoFoldersFragment.FolderAdapter adapter = folders(openPage()).adapter;
        // Three folders plus one ad row, which takes position 2.
        assertEquals(4, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(2));
        TextView count = ((VideoFoldersFragment.FolderAdapter.FolderViewHolder) row(folders(openPage()).folderList, 0)).countView;
        assertEquals("3 Videos", count.getText().toString());
        // The ad row pushes Clips, the third folder, to position 3.
        TextView last = ((VideoFoldersFragment.FolderAdapter.FolderViewHolder) row(folders(openPage()).folderList, 3)).titleView;
        assertEquals("Clips", last.getText().toString());
    }

    @Test
    public void aFolderOpensItsVideosAndAVideoPlaysWithTheFolderAsPlaylist() {
        row(folders(openPage()).folderList, 0).itemView.performClick();
        // The folder row starts the grid for a result, and the test builds the grid from that
        // intent.
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        VideosGridView grid = Robolectric.buildActivity(VideosGridView.class, opened).setup().get();
        idle();
        assertEquals("Movies", grid.getTitle().toString());
        assertEquals(3, grid.adapter.getItemCount());
        // Grid rows follow date order a, b, d, so row 1 is b.mp4.
        row(grid.recyclerView, 1).itemView.performClick();
        Intent play = shadowOf(grid).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(ROOT, "Movies/b.mp4").getPath(), play.getStringExtra("path"));
        // count and position describe the folder's three videos as the playlist, with b.mp4 at
        // index 1.
        assertEquals(3, play.getIntExtra("count", 0));
        assertEquals(1, play.getIntExtra("position", -1));
        DownloadHelper playlist = new DownloadHelper(grid);
        assertEquals(new File(ROOT, "Movies/a.mp4").getPath(), playlist.getPath(0));
        assertEquals(new File(ROOT, "Movies/d.mp4").getPath(), playlist.getPath(2));
        // Index 3 is past the end of a three-video list.
        assertNull(playlist.getPath(3));
    }

    @Test
    public void searchKeepsMatchingFoldersAndVideos() {
        MainVideoFragment page = openPage();
        VideoFoldersFragment folders = folders(page);
        // Surrounding spaces and letter case are ignored, so only Camera matches.
        folders.onQueryTextChange(" CAM ");
        assertEquals(1, folders.adapter.folders.size());
        // The search above raised reloadPending once.
        assertEquals(1, MainVideoFragment.reloadPending);
        assertFalse(folders.onQueryTextChange("zzz"));
        assertEquals(0, folders.adapter.folders.size());
        // A search with no match returns false and shows this toast.
        assertEquals("No data found...", ShadowToast.getTextOfLatestToast());

        VideoListFragment videos = list(page);
        videos.onQueryTextChange("B.MP4");
        assertEquals(1, videos.adapter.items.size());
        row(videos.recyclerView, 0).itemView.performClick();
        // The position counts within the filtered list, and the playlist holds just that one
        // video.
        assertEquals(0, shadowOf(host).getNextStartedActivity().getIntExtra("position", -1));
        assertEquals(new File(ROOT, "Movies/b.mp4").getPath(), new DownloadHelper(host).getPath(0));

        VideosGridView grid = openGrid("Movies", new File(ROOT, "Movies/a.mp4").getPath());
        // Queries are also matched against the path, so a folder-and-name fragment finds d.mp4
        // alone.
        grid.searchView.setQuery("MOVIES/D", false);
        assertEquals(1, AppConstants.filteredVideos.size());
        grid.searchView.setQuery("movies", false);
        // movies matches all three videos through their paths.
        assertEquals(3, grid.adapter.getItemCount());
    }

    @Test
    public void selectedVideosGoToTheFavouritesList() {
        VideosGridView grid = openGrid("Movies", new File(ROOT, "Movies/a.mp4").getPath());
        // Rows 0 and 2 are a.mp4 and d.mp4.
        select(grid, 0, 2);
        grid.actionModeCallback.onActionItemClicked(grid.actionMode, new RoboMenuItem(R.id.action_favrt));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());

        // These extras open the favourites list instead of a folder.
        VideosGridView favourites = openGrid("Favorite@#video", "favorite");
        assertEquals("Favorites", favourites.getTitle().toString());
        assertEquals(2, favourites.adapter.getItemCount());
        HashSet<String> rows = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            VideosGridView.VideoGridAdapter.GridViewHolder shown = (VideosGridView.VideoGridAdapter.GridViewHolder) row(favourites.recyclerView, i);
            // Compared as a set, since the favourites order is not checked.
            rows.add(shown.titleView.getText() + " " + shown.sizeView.getText());
        }
        // 40000 bytes divided by 1024 is 39.0625, shown with two decimals as 39.06 KB; 20000 bytes
        // gives 19.53 KB.
        assertTrue(rows.contains("a.mp4 39.06 KB"));
        assertTrue(rows.contains("d.mp4 19.53 KB"));
    }

    @Test
    public void selectedVideosAreSharedAndDeleted() {
        VideosGridView grid = openGrid("Movies", new File(ROOT, "Movies/a.mp4").getPath());
        // Rows 0 and 1 are a.mp4 and b.mp4.
        select(grid, 0, 1);
        grid.actionModeCallback.onActionItemClicked(grid.actionMode, new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        // Sharing goes through a chooser, and the send intent itself is the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The grid count of 2 afterwards shows that only b.mp4 was selected for this delete.
        select(grid, 1);
        grid.actionModeCallback.onActionItemClicked(grid.actionMode, new RoboMenuItem(R.id.action_delete));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(ROOT, "Movies/b.mp4").exists());
        assertEquals(2, grid.adapter.getItemCount());
        assertTrue(grid.noPendingDelete);
    }

    @Test
    public void theListPopupOpensShowsRenamesAndDeletes() {
        VideoListFragment videos = list(openPage());
        VideoListFragment.VideoAdapter adapter = videos.adapter;
        // Six videos plus the ad row at position 2; tiny.mp4 is not listed.
        assertEquals(7, adapter.getItemCount());
        VideoListFragment.VideoAdapter.VideoViewHolder holder = (VideoListFragment.VideoAdapter.VideoViewHolder) row(videos.recyclerView, 0);
        holder.moreButton.performClick();
        // The menu the button shows is driven through this listener, which is built for row 0,
        // a.mp4.
        VideoPopupMenuListener popup = new VideoPopupMenuListener(new VideoItemClickListener(adapter, 0, holder));

        popup.onMenuItemClick(new RoboMenuItem(R.id.action_open));
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(new File(ROOT, "Movies/a.mp4").getPath(), play.getStringExtra("path"));
        // The playlist counts the six videos, not the ad row.
        assertEquals(6, play.getIntExtra("count", 0));
        popup.onMenuItemClick(new RoboMenuItem(R.id.action_open_with));
        // Open with is started from the application context, and its data is a content URI.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());

        popup.onMenuItemClick(new RoboMenuItem(R.id.action_details));
        android.app.AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        // 40000 bytes is 39.06 KB, and the details dialog shows whole kilobytes, 39 KB.
        assertEquals("39 KB", ((TextView) details.findViewById(R.id.tv_size)).getText().toString());
        press(details, DialogInterface.BUTTON_POSITIVE);

        popup.onMenuItemClick(new RoboMenuItem(R.id.action_renameFile));
        Dialog rename = ShadowDialog.getLatestDialog();
        rename.findViewById(R.id.btn_ok1).performClick();
        // With the name field empty, OK leaves the dialog up.
        assertTrue(rename.isShowing());
        ((EditText) rename.findViewById(R.id.inputpdfname)).setText("holiday");
        rename.findViewById(R.id.btn_ok1).performClick();
        assertFalse(rename.isShowing());
        // The extension is kept, and the adapter's item takes the new name.
        assertTrue(new File(ROOT, "Movies/holiday.mp4").exists());
        assertEquals("holiday.mp4", adapter.items.get(0).getFileName());

        popup.onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(ROOT, "Movies/holiday.mp4").exists());
        // The list's items exclude the ad row, so 6 becomes 5.
        assertEquals(5, adapter.items.size());
    }

    @Test
    public void aFolderPopupDeletesTheFolder() {
        VideoFoldersFragment folders = folders(openPage());
        // folders excludes the ad row. Index 1 is Camera, which is also row 1 on screen, since the
        // ad sits at position 2.
        HashMap<String, String> camera = folders.adapter.folders.get(1);
        ((VideoFoldersFragment.FolderAdapter.FolderViewHolder) row(folders.folderList, 1)).moreButton.performClick();
        // The popup listener is built directly around the folder's menu listener, with the
        // folder's directory and its name.
        new PopupItemClickListener(new FolderMenuClickListener(folders.adapter, 1), new File(camera.get("path")), "Camera")
                .onMenuItemClick(new RoboMenuItem(R.id.iv_delete));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The whole Camera directory is removed, the list drops to two folders, and refreshPending
        // is raised once.
        assertFalse(new File(ROOT, "Camera").exists());
        assertEquals(2, folders.adapter.folders.size());
        assertEquals(1, MainVideoFragment.refreshPending);
    }

    /** The page's bar: search and delete all act on the tab in view. */
    @Test
    public void theBarSearchesAndDeletesAllOnTheTabInView() {
        MainVideoFragment page = openPage();
        Toolbar bar = page.getView().findViewById(R.id.video_toolbar);
        TabLayout tabs = page.getView().findViewById(R.id.video_tabs);
        VideoFoldersFragment folderTab = folders(page);
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("cam", false);
        assertEquals(1, folderTab.adapter.folders.size());

        tabs.getTabAt(1).select();
        idle();
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("B.MP4", false);
        VideoListFragment videos = list(page);
        assertEquals(1, videos.adapter.items.size());
        // Delete all acts on every video, not just the filtered one, as the removal of f.mp4
        // shows.
        bar.getMenu().performIdentifierAction(R.id.menu_item_delete, 0);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("All Video Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(AppState.downloads.isEmpty());
        assertTrue(videos.adapter.items.isEmpty());
        assertFalse(new File(ROOT, "Clips/f.mp4").exists());

        tabs.getTabAt(0).select();
        idle();
        bar.getMenu().performIdentifierAction(R.id.menu_item_delete, 0);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("All Folder Delete Successfully", ShadowToast.getTextOfLatestToast());
        // On the Folders tab, delete all removes the folder directories themselves.
        assertFalse(new File(ROOT, "Movies").exists());
        assertTrue(folderTab.adapter.folders.isEmpty());
    }

    /** A first start on a device with no videos: the scan ends before the Folders page resumes. */
    @Test
    public void withNoVideosTheFoldersTabSaysSoAndAnswersASearch() throws Exception {
        // The rows are removed, but the files written by install stay on disk.
        store.db.execSQL("DELETE FROM video");
        AppConstants.refreshHandler = null;
        MainVideoFragment page = openPage();
        TextView message = folders(page).emptyView;
        assertEquals("No Video Folder!", message.getText().toString());
        assertEquals(android.view.View.VISIBLE, message.getVisibility());
        Toolbar bar = page.getView().findViewById(R.id.video_toolbar);
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("cam", false);
        // Searching an empty folder list shows the same no-match toast.
        assertEquals("No data found...", ShadowToast.getTextOfLatestToast());
        bar.getMenu().performIdentifierAction(R.id.menu_item_delete, 0);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("All Folder Delete Successfully", ShadowToast.getTextOfLatestToast());

        // Opened again later, the empty page still answers on both tabs.
        page = openPage();
        // A second main activity over the same empty store shows the empty message again.
        assertEquals("No Video Folder!", folders(page).emptyView.getText().toString());
        bar = page.getView().findViewById(R.id.video_toolbar);
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("mov", false);
        assertEquals("No data found...", ShadowToast.getTextOfLatestToast());
        ((TabLayout) page.getView().findViewById(R.id.video_tabs)).getTabAt(1).select();
        idle();
        // The video tab has its own empty message.
        assertEquals("No Video Yet!", list(page).noData.getText().toString());
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("b", false);
        // Delete all on an empty video list still asks for confirmation and shows the success
        // toast.
        bar.getMenu().performIdentifierAction(R.id.menu_item_delete, 0);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("All Video Delete Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sizesPrintInBinaryUnitsWithStrictThresholds() {
        // The thresholds are strict: exactly 1024 bytes stays in B.
        assertEquals("1024 B", VideoListFragment.formatFileSize(1024));
        // 1536 bytes is 1.5 KB, but KB is printed without a fraction, so it reads 1 KB.
        assertEquals("1 KB", VideoListFragment.formatFileSize(1536));
        // 1048576 bytes is exactly 1024 KB and stays in KB; MB starts above it.
        assertEquals("1024 KB", VideoListFragment.formatFileSize(1048576));
        // MB shows the fraction: 1572864 divided by 1048576 is 1.5.
        assertEquals("1.5 MB", VideoListFragment.formatFileSize(1572864));
        assertEquals("1.5 GB", VideoListFragment.formatFileSize(1610612736L));
    }

    @Test
    public void theAdRowSitsAtPositionTwoOnlyPastTwoItems() {
        ArrayList<HashMap<String, String>> two = new ArrayList<>(java.util.Collections.nCopies(2, new HashMap<String, String>()));
        // With only two folders there is no ad row.
        assertEquals(2, new VideoFoldersFragment().new FolderAdapter(null, two).getItemCount());
        VideoListFragment.VideoAdapter list = new VideoListFragment().new VideoAdapter(null, new ArrayList<>(java.util.Collections.nCopies(3, new Downloads())));
        // Three videos get an ad row at position 2, so the third video moves to position 3 with
        // type 0.
        assertEquals(4, list.getItemCount());
        assertEquals(2, list.getItemViewType(2));
        assertEquals(0, list.getItemViewType(3));
    }
}
