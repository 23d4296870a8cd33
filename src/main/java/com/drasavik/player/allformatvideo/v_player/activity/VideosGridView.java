/*
 * Lists the videos of one folder, or the stored favorites, and lets the user play, search,
 * multi-select, share, favorite or delete them. Rows come from the shared AppConstants lists: a
 * what-1 message on AppConstants.updateHandler rebuilds the adapter from filteredVideos, and
 * search rewrites filteredVideos from allVideos. Each new adapter writes videoList and
 * selectedItems back into the activity, which clears the selection. Long press starts an action
 * mode whose actions call showConfirmDialog. noPendingDelete then decides whether ending the mode
 * only clears the selection or runs DeleteRunnable behind a progress dialog.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.core.AppConstants;
import app.core.AppPrefs;
import app.core.BaseActivity;
import app.core.BitmapUtils;
import app.core.DeleteRunnable;
import app.core.DownloadHelper;
import app.core.FileUtils2;
import app.core.FolderLoadTask;
import app.core.HideViewTask;
import app.core.MediaLoadTask;
import app.core.NativeAdListener;
import app.core.StringUtils;
import app.core.UnifiedAdListener;
import app.core.VideoScanTask;

public class VideosGridView extends BaseActivity {

    public String parentPath;
    public String folderPath;
    public String folderName = "OK";
    public ArrayList<HashMap<String, String>> videoList;
    public ArrayList<HashMap<String, String>> selectedItems;
    public RecyclerView recyclerView;
    public VideoGridAdapter adapter;
    public TextView noDataText;
    public TextView blockerView;
    public DownloadHelper favoritesDb;
    public AppPrefs preferences;
    public boolean hideInfo;
    public boolean favoritesMode = false;
    public Menu optionsMenu, multiSelectMenu;
    public MenuItem deleteMenuItem;
    public LinearLayout nativeBanner;
    public CardView bannerSmall;
    public NativeAdLayout fbNativeBanner;
    public Activity activity;
    public ActionMode actionMode;
    public boolean selectionMode = false;
    /**
     * Contextual bar for multi-select. Its menu is kept in multiSelectMenu so the long-click
     * handler can show or hide the favorite and delete actions after the mode has started.
     */
    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_multi_select, menu);
            multiSelectMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed; item visibility is set
            // directly by the long-click handler instead.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_favrt:
                    // The action mode stays open here; it is finished from the dialog's YES or NO
                    // button.
                    showConfirmDialog("Add to favorites");
                    return true;
                case R.id.action_share:
                    ArrayList<Uri> files = new ArrayList<Uri>();
                    // Below Lollipop plain file URIs are shared. From Lollipop on, each path goes
                    // through FileProvider with authority package name plus ".provider".
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            files.add(Uri.fromFile(new File(String.valueOf(selectedItems.get(i).get("path")))));
                        }
                    } else {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            File file = new File(String.valueOf(selectedItems.get(i).get("path")));
                            Uri uri = FileProvider.getUriForFile(VideosGridView.this, getPackageName() + ".provider", file);
                            files.add(uri);
                        }
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Best app for video player and player" + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    // All selected files travel as one EXTRA_STREAM list, one URI per selected
                    // item.
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                    // Set before finish() so onDestroyActionMode clears the selection instead of
                    // starting a delete.
                    noPendingDelete = true;
                    actionMode.finish();
                    return true;
                case R.id.action_delete:
                    showConfirmDialog("delete");
                    return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first so a later long press starts a fresh action mode.
            actionMode = null;
            // The share, favorites and NO routes set the flag to true before finishing. It is
            // false only after a delete was confirmed.
            if (noPendingDelete) {
                selectionMode = false;
                selectedItems = new ArrayList<HashMap<String, String>>();
                adapter.notifyDataSetChanged();
            } else {
                ProgressDialog barProgressDialog = new ProgressDialog(VideosGridView.this);
                // The bar's maximum is the number of selected items, for example 3 when three
                // files were chosen.
                barProgressDialog.setMax(selectedItems.size());
                barProgressDialog.setMessage("Deleting...");
                // Back and outside touches cannot close the dialog; it stays up while the delete
                // runs and is handed to DeleteRunnable.
                barProgressDialog.setCancelable(false);
                barProgressDialog.setCanceledOnTouchOutside(false);
                barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                barProgressDialog.setProgress(0);
                barProgressDialog.show();
                deleteRunnable = new DeleteRunnable(VideosGridView.this, barProgressDialog);
                // A zero delay still posts to the main-thread queue, so the runnable runs after
                // this callback returns and the dialog is already showing.
                handler.postDelayed(deleteRunnable, 0);
            }
        }
    };
    public SearchView searchView;
    public TextView searchText;
    public boolean searchActive = false;
    /**
     * Main-thread handler used to post DeleteRunnable; it is bound to the looper of the thread
     * that constructs the activity.
     */
    public final Handler handler = new Handler();
    public Runnable deleteRunnable;
    /**
     * Set when a video is opened for playback, and cleared when the update handler rebuilds the
     * list.
     */
    public boolean reloadOnResume = false;
    /**
     * Read when the action mode ends; false only between a confirmed delete and the next reset.
     */
    public boolean noPendingDelete = true;

    public void onCreate(Bundle savedInstanceState) {
        preferences = new AppPrefs(VideosGridView.this);
        // The refresh-pending flag is cleared each time this screen is created.
        preferences.setRefreshPending(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_grid);
        // The launching intent must carry a "name" extra, because it is compared below without a
        // null check.
        folderName = getIntent().getStringExtra("name");
        folderPath = getIntent().getStringExtra("str_path");
        // When no folder path was passed, parentPath stays null and FolderLoadTask receives that
        // null as is.
        if (folderPath != null && !folderPath.isEmpty()) {
            File f = new File(folderPath);
            parentPath = f.getParent();
        }
        new FolderLoadTask(parentPath).execute();

        // This sentinel folder name switches the screen to favorites mode. Rows then show the
        // stored name and size instead of values read from the file.
        if (folderName.equals("Favorite@#video")) {
            favoritesMode = true;
            setTitle("Favorites");
        } else {
            setTitle(folderName);
        }
        // When HideInfo is true, binding skips the title and size texts.
        hideInfo = preferences.preferences.getBoolean("HideInfo", false);
        recyclerView = findViewById(R.id.recyclerView);
        noDataText = findViewById(R.id.no_data_txt);
        blockerView = findViewById(R.id.blocker_view2);
        nativeBanner = findViewById(R.id.native_banner);
        bannerSmall = findViewById(R.id.banner_small);
        fbNativeBanner = findViewById(R.id.fb_native_banner);
        // When ads are allowed, one native ad request is built, and both of its listeners receive
        // the two banner containers. Otherwise both native containers are hidden and bannerSmall
        // is shown.
        if (AppConstants.canShowAds(VideosGridView.this)) {
            AdLoader.Builder builder = new AdLoader.Builder(VideosGridView.this, AppConstants.adUnitId);
            builder.forUnifiedNativeAd(new UnifiedAdListener(VideosGridView.this, nativeBanner, bannerSmall));
            StringUtils.loadAd(builder.withAdListener(new NativeAdListener(VideosGridView.this, nativeBanner, bannerSmall)).build());
        } else {
            nativeBanner.setVisibility(View.GONE);
            fbNativeBanner.setVisibility(View.GONE);
            bannerSmall.setVisibility(View.VISIBLE);
        }
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        favoritesDb = new DownloadHelper(VideosGridView.this);
        // Stored in AppConstants so other code can post to this screen; registering it replaces
        // any handler set by an earlier instance.
        AppConstants.updateHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message m) {
                if (m.what == 1) {
                    // Resetting what only changes this Message object. Returning false lets the
                    // handler's own handleMessage run as well.
                    m.what = 0;
                    // The new adapter's constructor also replaces videoList and empties
                    // selectedItems.
                    adapter = new VideoGridAdapter(VideosGridView.this, AppConstants.filteredVideos);
                    // The refresh-pending flag is cleared only when all three hold: a favorite was
                    // removed, a video was opened since the last rebuild, and this is the
                    // favorites screen.
                    if (preferences.preferences.getBoolean("isRemovdFrmFavort", false)) {
                        if (reloadOnResume) {
                            if (favoritesMode) {
                                preferences.setRefreshPending(false);
                            }
                        }
                    }
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(VideosGridView.this, LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(adapter);
                    reloadOnResume = false;
                }
                return false;
            }
        });
        FileUtils2.init();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchItem;
        SearchManager searchManager;
        getMenuInflater().inflate(R.menu.hide_show_video_info_menu, menu);
        optionsMenu = menu;
        // searchView, searchText and the search callbacks exist only after this method has run.
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setIconifiedByDefault(true);
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // Finds the SearchView's internal text field by its platform resource name so it can be
        // restyled.
        searchText = searchView.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));
        searchText.setTextColor(Color.parseColor("#F80000"));
        searchText.setHintTextColor(Color.parseColor("#50000000"));
        searchText.setHint("Enter video name");
        searchText.setBackgroundColor(Color.parseColor("#FFFFFF"));
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tracked so onBackPressed closes the search first instead of leaving the screen.
                searchActive = true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            public boolean onClose() {
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
                searchActive = false;
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Each keystroke refilters allVideos into the shared filteredVideos and swaps in a new
            // adapter, which resets videoList and any selection. Playback and toggleSelection
            // index into this filtered list.
            public synchronized boolean onQueryTextChange(String newText) {
                AppConstants.filteredVideos = filter(AppConstants.allVideos, newText);
                adapter = new VideoGridAdapter(VideosGridView.this, AppConstants.filteredVideos);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(VideosGridView.this, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        return true;
    }
    public boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    /**
     * Case-insensitive substring match against the full path, so folder names match too: query
     * "Trip" keeps "/storage/emulated/0/trip/a.mp4". An empty query keeps every item, and each map
     * must have a "path" entry.
     */
    private ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> videoList, String query) {
        query = query.toLowerCase();
        final ArrayList<HashMap<String, String>> filteredModeList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < videoList.size(); i++) {
            final String text = videoList.get(i).get("path").toLowerCase();
            if (text.contains(query)) {
                filteredModeList.add(videoList.get(i));
            }
        }
        return filteredModeList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onBackPressed() {
        // While search is open, back clears the query and collapses the field instead of leaving.
        if (searchActive) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setIconified(true);
        } else {
            // The exit animation is set before the activity finishes through super.
            overridePendingTransition(R.anim.exit_animation_start, R.anim.exit_animation_end);
            super.onBackPressed();
        }
    }

    /**
     * Keeps no state of its own: it reads and writes the activity's videoList, selectedItems,
     * selectionMode and menus.
     */
    public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // The enclosing activity, reached by the popup menu listeners.
        public final VideosGridView gridView = VideosGridView.this;

        public class GridViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout selectedView;
            public ImageView galleryImage, moreButton;
            public TextView titleView, sizeView;

            public GridViewHolder(View itemView) {
                super(itemView);
                RelativeLayout viewPlace = itemView.findViewById(R.id.view_place);
                selectedView = itemView.findViewById(R.id.selected_view);
                galleryImage = itemView.findViewById(R.id.galleryImage);
                moreButton = itemView.findViewById(R.id.iv_more);
                titleView = itemView.findViewById(R.id.tittle);
                sizeView = itemView.findViewById(R.id.size);
            }
        }

        /**
         * Writes into the enclosing activity: activity, videoList and a fresh empty selectedItems.
         * Every rebuild of the adapter therefore drops the current selection.
         */
        public VideoGridAdapter(Activity c, ArrayList<HashMap<String, String>> filteredVideos) {
            activity = c;
            videoList = filteredVideos;
            selectedItems = new ArrayList<HashMap<String, String>>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GridViewHolder(LayoutInflater.from(activity).inflate(R.layout.videos_grid_row, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final GridViewHolder holder = (GridViewHolder) viewHolder;
            // The thumbnail view's id is replaced by the row position.
            holder.galleryImage.setId(position);
            // The overlay shows only in selection mode and only for a selected row. contains
            // compares maps by content, so an equal map from another list also counts as selected.
            if (selectionMode && selectedItems.contains(videoList.get(position))) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else if (selectionMode) {
                holder.selectedView.setVisibility(View.GONE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
            if (!hideInfo) {
                // In favorites mode the map's name and already formatted size are shown. Otherwise
                // the row shows the file name from the path and the byte count, which must parse
                // as a long, formatted by BitmapUtils.
                holder.titleView.setText(favoritesMode ? videoList.get(position).get("name") : new File((videoList.get(position).get("path"))).getName());
                holder.sizeView.setText(favoritesMode ? videoList.get(position).get("size") : BitmapUtils.formatSize(Long.parseLong((videoList.get(position).get("size")))));
            }
            // Thumbnail load errors are ignored, so one unreadable file does not stop binding.
            try {
                Glide.with(activity).load(new File(videoList.get(position).get("path"))).into(holder.galleryImage);
            } catch (Exception e) {
            }

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // The first long press vibrates for 50 ms and starts the action mode.
                    // onCreateActionMode fills multiSelectMenu during that call, so the lookups
                    // below find it.
                    if (!selectionMode) {
                        Vibrator vbr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (vbr != null)
                            vbr.vibrate(50);
                        selectionMode = true;
                        if (actionMode == null) {
                            actionMode = startActionMode(actionModeCallback);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // In favorites mode the add-to-favorites action is hidden.
                    if (favoritesMode)
                        multiSelectMenu.findItem(R.id.action_favrt).setVisible(false);

                    // Delete is offered only for files on emulated storage (or before KitKat), never in favorites
                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || videoList.get(position).get("path").contains("/storage/emulated/")) && !favoritesMode) {
                        // Delete visibility follows the row long-pressed last, not every selected
                        // row.
                        deleteMenuItem = multiSelectMenu.findItem(R.id.action_delete);
                        deleteMenuItem.setVisible(true);
                    } else {
                        deleteMenuItem = multiSelectMenu.findItem(R.id.action_delete);
                        deleteMenuItem.setVisible(false);
                    }
                    // The long-pressed row is toggled, so long-pressing a row that is already
                    // selected deselects it.
                    toggleSelection(position);
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // In selection mode a tap only toggles the row.
                    if (selectionMode) {
                        toggleSelection(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        // The blocker view is shown, and HideViewTask is posted to run on it after
                        // 1000 ms.
                        blockerView.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new HideViewTask(blockerView), 1000);
                        // The update handler clears this again when it rebuilds the list.
                        reloadOnResume = true;
                        // The visible filtered list is saved between setFlag(false) and
                        // (true). The path, count and position sent below all refer to this same
                        // list.
                        favoritesDb.reset();
                        preferences.setFlag(false);
                        favoritesDb.setPendingItem(AppConstants.filteredVideos);
                        preferences.setFlag(true);
                        // Static fields on down_MainActivity are set before MainActivity starts.
                        down_MainActivity.showDownloadOption = 0;
                        down_MainActivity.current = 1;
                        Intent intent = new Intent(VideosGridView.this, MainActivity.class);
                        // position indexes AppConstants.filteredVideos, the same list the adapter
                        // was built from and the one saved just above.
                        intent.putExtra("path", AppConstants.filteredVideos.get(position).get("path"));
                        intent.putExtra("count", AppConstants.filteredVideos.size());
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }
            });
            // The more button is hidden on every row; the popup listener still receives this
            // holder and position.
            holder.moreButton.setVisibility(View.GONE);
            holder.moreButton.setOnClickListener(new PopupMenuClickListener(VideoGridAdapter.this, holder, position));
        }

        @Override
        public int getItemViewType(int viewType) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // Besides returning the count, this shows the empty-list message when there are no
            // rows, and an empty list returns 0.
            if (videoList.size() < 1) {
                noDataText.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.GONE);
            }
            if (videoList.isEmpty()) {
                return 0;
            }
            return videoList.size();
        }
    }

    public void toggleSelection(int idx) {
        if (actionMode != null) {
            // Nothing happens without an active action mode. Selection uses the map at idx in
            // AppConstants.filteredVideos, so idx must be a position in that list.
            if (selectedItems.contains(AppConstants.filteredVideos.get(idx))) {
                selectedItems.remove(AppConstants.filteredVideos.get(idx));
            } else {
                selectedItems.add(AppConstants.filteredVideos.get(idx));
            }
            // The title reads, for example, "3  items" with two spaces. Deselecting the last item
            // finishes the action mode, which clears the selection unless a delete was confirmed.
            if (selectedItems.size() > 1) {
                actionMode.setTitle("" + selectedItems.size() + "  items");
            } else if (selectedItems.size() == 1) {
                actionMode.setTitle("" + selectedItems.size() + "  item");
            } else {
                actionMode.finish();
            }
            // Points the activity's videoList back at the shared filtered list.
            videoList = AppConstants.filteredVideos;
        }
    }

    /**
     * An action of "delete" asks to delete; any other value adds to favorites. With 3 selected, the
     * text is "Do you want to delete these 3 items?".
     */
    public void showConfirmDialog(final String action) {
        String message;
        if (action.equals("delete")) {
            // The single-item wording is used only when exactly one item is selected; otherwise
            // the count is spliced into the text.
            message = (selectedItems.size() == 1) ? "Do you want to delete this item?" : StringUtils.newBuilder("Do you want to delete these ").append(selectedItems.size()).append(" items?").toString();
        } else {
            message = (selectedItems.size() == 1) ? "Do you want to add this item to favorites?" : StringUtils.newBuilder("Do you want to add these ").append(selectedItems.size()).append(" items to favorites?").toString();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(VideosGridView.this);
        builder.setMessage(message);
        // Closing by back or an outside touch runs neither button listener, so the action mode
        // stays open.
        builder.setCancelable(true);
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (action.equals("delete")) {
                    // Missing files are skipped. Each existing file is scanned first, and its
                    // media-store row is deleted in the scan callback, which arrives after this
                    // loop has finished.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        File file = new File(String.valueOf(selectedItems.get(i).get("path")));
                        if (file.exists()) {
                            try {
                                MediaScannerConnection.scanFile(VideosGridView.this.getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        // A file the scanner could not index comes back with no URI.
                                        if (uri != null)
                                            VideosGridView.this.getApplicationContext().getContentResolver().delete(uri, null, null);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The toast appears before the scan callbacks have run.
                    Toast.makeText(activity, "Delete Successfully", Toast.LENGTH_LONG).show();
                    // Tells onDestroyActionMode, reached through actionMode.finish() below, to run
                    // DeleteRunnable. From the row popup there is no action mode, so only the
                    // scans and the delayed reload run.
                    noPendingDelete = false;
                    Handler handler = new Handler();
                    // After 2000 ms VideoScanTask and MediaLoadTask start to rebuild the list.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            new VideoScanTask(VideosGridView.this).execute();
                            new MediaLoadTask(VideosGridView.this).execute("");
                        }
                    }, 2000);
                } else {

                    for (int i = 0; i < selectedItems.size(); i++) {
                        final String path = selectedItems.get(i).get("path");

                        // Paths already in the favorites table get updateFavorite with "ADD" and
                        // the current time. New paths are inserted with file name, path, formatted
                        // size and the current time in milliseconds; their size must parse as a
                        // long.
                        final boolean exists = favoritesDb.contains(path);
                        if (!exists) {
                            final String size = BitmapUtils.formatSize(Long.parseLong(selectedItems.get(i).get("size")));
                            final File file = new File((selectedItems.get(i).get("path")));
                            favoritesDb.insertVideo(file.getName(), path, size, String.valueOf(System.currentTimeMillis()), 1, 0);
                        } else {
                            favoritesDb.updateFavorite(path, "ADD", String.valueOf(System.currentTimeMillis()));
                        }
                    }
                    Toast.makeText(activity, "Added to favorites", Toast.LENGTH_LONG).show();
                    // Adding favorites never leads to a delete when the action mode ends.
                    noPendingDelete = true;
                }
                dialog.dismiss();
                // Finishing the mode runs onDestroyActionMode with the flag set above.
                if (actionMode != null)
                    actionMode.finish();
            }
        };
        builder.setPositiveButton("YES", positiveListener);
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                // Declining resets the flag, so ending the mode only clears the selection.
                noPendingDelete = true;
                if (actionMode != null)
                    actionMode.finish();
            }
        };
        builder.setNegativeButton("NO", negativeListener);
        Dialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // Darkens the screen behind the dialog to 80 percent.
            dialog.getWindow().setDimAmount(0.8f);
        }
        dialog.show();
    }
}
