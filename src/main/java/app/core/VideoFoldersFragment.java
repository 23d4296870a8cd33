/*
 * Shows the video folders held in the shared AppConstants.albumList as a RecyclerView list, with a
 * native ad row inserted at position 2 once there are more than two folders. The adapter is built
 * in onActivityCreated when the list already has entries. Otherwise it is built by the handler
 * that onResume installs as AppConstants.refreshHandler, when that handler gets a what == 1
 * message such as the one queued in pendingRefresh. Tapping a row opens VideosGridView for that
 * folder. The row's more button leads through FolderMenuClickListener, PopupItemClickListener and
 * DeleteConfirmListener to deleting one folder, and the options menu can delete every folder with
 * FolderDeleteTask. Deletes and searches set MainVideoFragment.refreshPending, which
 * setUserVisibleHint consumes by detaching and reattaching the fragment.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.VideosGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

public class VideoFoldersFragment
        extends BaseFragment
        implements SearchView.OnQueryTextListener {

    public LinearLayout videoLayout;
    /**
     * Made visible on each folder tap and handed to a HideViewTask that is posted 1000 ms later.
     */
    public TextView blockerView;
    /**
     * Static so the close listener can reach it through the class; it is set in
     * onCreateOptionsMenu and replaced each time the menu is created.
     */
    public static SearchView searchView;
    public RecyclerView folderList;
    /**
     * Null until onActivityCreated finds a non-empty albumList or refreshHandler handles a what ==
     * 1 message; the search and delete-all paths dereference it, so one of these must have run
     * first.
     */
    public FolderAdapter adapter;
    /**
     * theme and nightMode snapshot the preferences when the view is set up; a result for request
     * 201 recreates the activity if either one changed.
     */
    public boolean nightMode = false;
    public int theme = 0;
    public final Handler handler = new Handler();
    public Runnable refreshTask;
    /**
     * Created and shown in each FolderDeleteTask's onPreExecute and dismissed in its
     * onPostExecute.
     */
    public ProgressDialog progressDialog;
    public AppPrefs prefs;
    public Runnable retryTask;
    public TextView emptyView;

    /**
     * Assigned by every AdViewHolder constructor, so both fields point at the views of the most
     * recently created ad row.
     */
    public LinearLayout bannerLayout;
    public CardView bannerCard;

    @Override
    public int getLayoutId() {
        return R.layout.video_folders_grid;
    }

    @Override
    public void onInitViews(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // prefs must exist before the theme and night mode reads further down.
        prefs = new AppPrefs(getActivity());

        emptyView = (TextView) this.findView(R.id.tv_no);

        ImageView imgFav = (ImageView) this.findView(R.id.btn_fav);
        imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VideosGridView.class);
                intent.putExtra("name", "Favorite@#video");
                intent.putExtra("str_path", "favorite");
                // onActivityResult handles no case for request 202, so its result only reaches
                // super.
                startActivityForResult(intent, 202);
                BitmapUtils.applyTransition(getActivity());
            }
        });

        // When the keys are unset, the defaults are theme 4 and night mode off.
        theme = Integer.valueOf(prefs.preferences.getInt("Theme", 4));
        nightMode = Boolean.valueOf(prefs.preferences.getBoolean("NightMode", false));

        this.videoLayout = (LinearLayout) this.findView(R.id.layout_video);
        this.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), down_MainActivity.class);
                startActivity(intent);
                BitmapUtils.applyTransition(getActivity());
            }
        });

        this.blockerView = (TextView) this.findView(R.id.blocker_view1);
        // Both tasks fail with a NullPointerException when run.
        this.refreshTask = new Runnable() {
            public void run() {
                throw null;
            }
        };
        this.retryTask = new Runnable() {
            public void run() {
                throw null;
            }
        };


        folderList = (RecyclerView) this.findView(R.id.recyclerView);
        // With an empty or null list no adapter is set here. The adapter stays null until
        // refreshHandler receives a message with what == 1; for an empty list, one waits for it in
        // pendingRefresh.
        if (AppConstants.albumList != null && !AppConstants.albumList.isEmpty()) {
            adapter = new FolderAdapter(this.getActivity(), AppConstants.albumList);
            folderList.setHasFixedSize(true);
            folderList.setLayoutManager(new LinearLayoutManager(getActivity()));
            folderList.setAdapter(adapter);
        } else if (AppConstants.albumList != null) {
            // The message has no target yet; onResume sends it through the new refreshHandler and
            // then clears the field.
            AppConstants.pendingRefresh = Message.obtain(null, 1);
        }

        PreferenceManager.getDefaultSharedPreferences(this.getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {

            String[] permissions = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
            };

            // Asks again for both storage permissions with request code 1 when either one is
            // missing; the answer arrives in onRequestPermissionsResult.
            if (!FileUtils2.hasPermissions(this.getActivity(), permissions))
                requestPermissions(permissions, 1);

        } else if (requestCode == 201) {

            // Compares fresh preference values with the snapshot; for example, switching Theme
            // from 4 to 2 recreates the activity.
            if (Integer.valueOf(prefs.preferences.getInt("Theme", 4)).intValue() != theme || Boolean.valueOf(prefs.preferences.getBoolean("NightMode", false)).booleanValue() != nightMode) {
                getActivity().recreate();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.all_video_info_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();
        // Query changes go to onQueryTextChange, which filters the folders as the user types.
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint("Search song");
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String str = AppConstants.appTag;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            public boolean onClose() {
                // Clears the query and collapses the view; returning false keeps SearchView's
                // default close handling.
                VideoFoldersFragment.searchView.setQuery("", false);
                VideoFoldersFragment.searchView.onActionViewCollapsed();
                String str = AppConstants.appTag;
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, menuInflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both handled items return true to consume the selection; any other item falls through to
        // super.
        switch (item.getItemId()) {
            case R.id.menu_item_fav: {
                Intent intent = new Intent(getActivity(), VideosGridView.class);
                intent.putExtra("str_path", "favorite");
                intent.putExtra("name", "Favorite@#video");
                startActivityForResult(intent, 202);
                BitmapUtils.applyTransition(getActivity());
                return true;
            }
            case R.id.menu_item_delete: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("All Folder Delete");
                builder.setMessage("All Folder will also be Deleted from Gallery.");
                DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs off the main thread only after the user confirms.
                        new FolderDeleteTask().execute(new Void[0]);
                    }
                };
                builder.setPositiveButton("Delete", deleteListener);
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                builder.setNegativeButton("Cancel", cancelListener);
                builder.create().show();
                return true;
            }
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes every folder in AppConstants.albumList in the background and reports to
     * progressDialog the index being processed.
     */
    public class FolderDeleteTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The flags are raised before any deletion, so other screens rebuild even if some
            // deletes fail.
            MainVideoFragment.refreshPending = 1;
            MainVideoFragment.reloadPending = 1;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Processing Request...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            // The max is the folder count, while progress values run from 0 to count - 1; for
            // three folders the dialog shows 0, 1, 2 of 3.
            progressDialog.setMax(AppConstants.albumList.size());
            progressDialog.show();
        }


        @Override
        public Object doInBackground(Object[] objects) {
            // The size is read on every pass; the list is only cleared later, in onPostExecute on
            // the main thread.
            for (int i = 0; i < AppConstants.albumList.size(); ++i) {
                String path = AppConstants.albumList.get(i).get("path");
                // Removes the parent directory of each entry's path, the same directory the
                // single-folder delete removes.
                String parent = new File(path).getParent();
                File folder = new File(parent);
                // Published before the delete, so the index shown is the folder currently being
                // removed.
                this.publishProgress(new Integer[]{i});
                try {
                    FileUtils.deleteDirectory(folder);

                } catch (IOException e) {
                    // A failed delete is only printed; the loop goes on and the scan broadcast is
                    // still sent for that folder.
                    e.printStackTrace();
                }
                // The scan comes after the delete, so the media index drops the removed videos.
                getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(folder)));
            }
            return "Done";
        }

        @Override
        public void onPostExecute(Object obj) {
            // doInBackground returns the String "Done", so this cast holds.
            super.onPostExecute((String) obj);
            VideoFoldersFragment.this.progressDialog.dismiss();

            // Clears the shared list first; when no search has run, both refer to the same list,
            // so the second clear finds it already empty.
            AppConstants.albumList.clear();
            // After a search the adapter holds its own filtered list.
            VideoFoldersFragment.this.adapter.folders.clear();
            VideoFoldersFragment.this.adapter.notifyDataSetChanged();
            Toast.makeText(VideoFoldersFragment.this.getActivity(), "All Folder Delete Successfully", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onProgressUpdate(Object[] objectArr) {
            Integer[] progress = (Integer[]) objectArr;
            super.onProgressUpdate(progress);
            VideoFoldersFragment.this.progressDialog.setProgress(progress[0]);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume installs a new Handler bound to this fragment instance, replacing any
        // earlier one, so messages reach the current views.
        AppConstants.refreshHandler = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {

                if (msg.what == 1) {
                    // Resets what on the handled message object itself.
                    msg.what = 0;

                    // The adapter wraps the shared albumList itself, not a copy, so later changes
                    // to that list show after notifyDataSetChanged.
                    adapter = new FolderAdapter(getActivity(), AppConstants.albumList);
                    folderList.setHasFixedSize(true);
                    folderList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    folderList.setAdapter(adapter);
                    // The empty view is only made visible here, for an empty list.
                    if (AppConstants.albumList.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("No Video Folder!");
                    }

                }

                // Returning false lets the Handler also run its own handleMessage after this
                // callback.
                return false;
            }
        });
        // Delivers, exactly once, a refresh that was queued in onActivityCreated before any
        // handler existed.
        if (AppConstants.pendingRefresh != null) {
            AppConstants.refreshHandler.sendMessage(AppConstants.pendingRefresh);
            AppConstants.pendingRefresh = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The flag is reset first, so one raised flag causes one rebuild; detach and then attach
        // in one transaction recreates the fragment's view.
        if (MainVideoFragment.refreshPending == 1) {
            MainVideoFragment.refreshPending = 0;

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.detach(VideoFoldersFragment.this);
            transaction.attach(VideoFoldersFragment.this);
            transaction.commit();
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each change filters the full AppConstants.albumList afresh, so both narrowing and
        // widening a query work; only adapter.folders is replaced.
        ArrayList filteredFolder = new ArrayList<>();
        ArrayList<HashMap<String, String>> albumList = AppConstants.albumList;
        // Example: " Cam " becomes "cam" and matches "Camera" and "WebCam"; an empty query matches
        // every album that has a name, since contains("") is true.
        String normalizedQuery = query.toLowerCase().trim();
        for (HashMap<String, String> item : albumList) {
            String albumName = null;
            try {
                // A missing album_name throws a NullPointerException here; it is caught and the
                // entry is skipped.
                albumName = item.get("album_name").toLowerCase().trim();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (albumName == null || albumName.isEmpty()) {

            } else {
                if (albumName.contains(normalizedQuery)) {
                    // Each match is rebuilt through MediaUtils.buildItem with the folder info for
                    // its path, so the filtered list holds new maps rather than the originals.
                    filteredFolder.add(MediaUtils.buildItem(
                            item.get("album_name"),
                            item.get("path"),
                            item.get("timestamp"),
                            MediaUtils.folderInfo(item.get("path")),
                            null,
                            null,
                            null,
                            null
                    ));
                }
            }
        }
        // Both branches install the result as a fresh ArrayList; with matches the method returns
        // true, and with none it shows a toast and returns false, leaving an empty list.
        if (filteredFolder.size() > 0) {
            // Raising refreshPending means the next setUserVisibleHint rebuilds the view from the
            // full list, which drops the filter.
            MainVideoFragment.refreshPending = 1;
            MainVideoFragment.reloadPending = 1;

            FolderAdapter folderAdapter = this.adapter;
            folderAdapter.folders = new ArrayList<>();
            folderAdapter.folders.addAll(filteredFolder);

            folderAdapter.notifyDataSetChanged();
            return true;
        }
        MainVideoFragment.refreshPending = 1;
        MainVideoFragment.reloadPending = 1;
        FolderAdapter folderAdapter = this.adapter;
        folderAdapter.folders = new ArrayList<>();
        folderAdapter.folders.addAll(filteredFolder);

        folderAdapter.notifyDataSetChanged();
        Toast.makeText(getContext(), "No data found...", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to SearchView's default handling; filtering already
        // happens while the user types.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1 is handled; a denial is an empty result or a first result other than 0
        // (PERMISSION_GRANTED), and only the first permission is checked.
        if (requestCode == 1 && (grantResults.length <= 0 || grantResults[0] != 0)) {
            // When a rationale should be shown, a non-cancelable dialog explains why, and its
            // Grant button goes to PermissionDialogListener with the tag "second"; otherwise a
            // toast points to settings.
            if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                String text = "This permission is needed to play videos";
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.AlertDialog);
                builder.setTitle("Storage permission");
                builder.setMessage(text);
                PermissionDialogListener grantListener = new PermissionDialogListener(this, "second");
                builder.setPositiveButton("Grant", grantListener);
                builder.setCancelable(false);
                AlertDialog show = builder.create();
                show.show();
                // Button -1 is the positive button and unit 2 is scaled pixels; the button only
                // exists after show, so this call has to follow it.
                show.getButton(-1).setTextSize(2, 18.0f);
                return;
            }
            try {
                Toast.makeText(getActivity(), "Permission not granted. Kindly grant permission from settings.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps the folders onto rows, inserting one ad row at position 2 when there are more than two
     * folders.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final Activity activity;
        public ArrayList<HashMap<String, String>> folders;

        public FolderAdapter(Activity activity, ArrayList<HashMap<String, String>> arrayList) {
            this.activity = activity;
            this.folders = arrayList;
        }

        // Lets the row listeners outside this class reach the hosting fragment.
        public VideoFoldersFragment getFragment() {
            return VideoFoldersFragment.this;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 2 is the ad row whenever any folders exist; getItemCount only reaches
            // position 2 when there are three or more folders.
            return (this.folders.size() <= 0 || position != 2) ? 0 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 2) {
                return new AdViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_small_ad_video, viewGroup, false));
            }
            return new FolderViewHolder(LayoutInflater.from(activity).inflate(R.layout.video_folders_row, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof FolderViewHolder) {

                // The ad row sits at position 2, so later rows map to the previous folder.
                if (this.folders != null && this.folders.size() > 0 && i != 0 && i != 1) {
                    i--;
                }

                FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;

                // From here on, i is an index into folders rather than the adapter position; the
                // view ids and the captured finalI both use it.
                folderViewHolder.thumbnail.setId(i);
                folderViewHolder.countView.setId(i);
                folderViewHolder.titleView.setId(i);
                // Any error reading this entry is swallowed, which leaves the row's previous text
                // in place.
                try {

                    folderViewHolder.titleView.setText((CharSequence) ((HashMap<String, String>) this.folders.get(i)).get("album_name"));
                    // The count view shows the entry's date value.
                    folderViewHolder.countView.setText((CharSequence) ((HashMap<String, String>) this.folders.get(i)).get("date"));

                } catch (Exception e) {
                }
                // At click time, the captured index is applied to whatever list folders holds
                // then.
                final int finalI = i;
                folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String albumName = (String) ((HashMap<String, String>) FolderAdapter.this.folders.get(finalI)).get("album_name");
                        String path = (String) ((HashMap<String, String>) FolderAdapter.this.folders.get(finalI)).get("path");
                        // An entry without album_name shows an error toast and opens nothing.
                        if (albumName == null) {
                            Toast.makeText(getActivity(), "Error!! sorry this folder can't be opened", Toast.LENGTH_LONG).show();

                        } else {
                            if (!(path == null || path.isEmpty())) {
                                File folder = new File(path);
                                String folderName = folder.getParent();
                                SearchView searchView = VideoFoldersFragment.searchView;
                            }
                            blockerView.setVisibility(View.VISIBLE);
                            TextView textView = blockerView;
                            new Handler().postDelayed(new HideViewTask(textView), (long) 1000);
                            Intent intent = new Intent(getActivity(), VideosGridView.class);
                            intent.putExtra("name", albumName);
                            intent.putExtra("str_path", path);
                            // Request code 200 makes onActivityResult recheck the storage
                            // permissions.
                            startActivityForResult(intent, 200);
                            BitmapUtils.applyTransition(getActivity());
                        }
                    }
                });
                // The menu listener receives the folder index, which DeleteConfirmListener later
                // removes from folders.
                folderViewHolder.moreButton.setOnClickListener(new FolderMenuClickListener(this, i));
            } else if (viewHolder instanceof AdViewHolder && i == 0) {

            }
        }

        @Override
        public int getItemCount() {
            // An empty list gives no rows at all, so there is no ad row either.
            if (this.folders.isEmpty()) {
                return 0;
            }
            // Example: five folders give six rows; rows 0 and 1 are folders 0 and 1, row 2 is the
            // ad, and rows 3 to 5 are folders 2 to 4. Two or fewer folders give no ad row.
            return this.folders.size() > 2 ? this.folders.size() + 1 : this.folders.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView moreButton;
            public ImageView thumbnail;
            public TextView countView;
            public TextView titleView;

            public FolderViewHolder(View view) {
                super(view);
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.view_place);
                this.moreButton = (ImageView) view.findViewById(R.id.more);
                this.thumbnail = (ImageView) view.findViewById(R.id.galleryImage);
                this.countView = (TextView) view.findViewById(R.id.gallery_count);
                this.titleView = (TextView) view.findViewById(R.id.gallery_title);
            }
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public final View adView;

            public AdViewHolder(View view) {
                super(view);
                this.adView = view;
                bannerLayout = (LinearLayout) this.adView.findViewById(R.id.native_banner);
                bannerCard = (CardView) this.adView.findViewById(R.id.banner_small);
                // The ad loads once for each created ad holder, not on each bind; when ads may
                // show, AdLoader gets listeners that receive the banner layout and card, otherwise
                // the native banner layout is hidden and the card stays visible.
                if (AppConstants.canShowAds(VideoFoldersFragment.this.getActivity())) {
                    VideoFoldersFragment videoFoldersFragment = VideoFoldersFragment.this;
                    LinearLayout layout = bannerLayout;
                    CardView card = bannerCard;
                    AdLoader.Builder builder = new AdLoader.Builder(VideoFoldersFragment.this.getActivity(), AppConstants.adUnitId);
                    builder.forUnifiedNativeAd(new NativeAdListener(videoFoldersFragment, layout, card));
                    AdLoader build = builder.withAdListener(new BannerAdListener(videoFoldersFragment, layout, card)).build();
                    StringUtils.loadAd(build);
                    return;
                }
                bannerLayout.setVisibility(View.GONE);
                bannerCard.setVisibility(View.VISIBLE);
            }
        }
    }

}
