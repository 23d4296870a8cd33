/*
 * Lists the videos in AppState.downloads in a RecyclerView, with a native ad row at index 2,
 * filters them from a search box, and deletes all of them or opens a per-row popup menu. The list
 * is built either by a delayed runnable in onCreateView or by the handler that onResume installs
 * in AppState.messageHandler; both create a new adapter over the shared AppState.downloads list. A
 * search gives the adapter a filtered copy, so later row clicks, the popup menu and playlist() all
 * index that copy. Searching and bulk deletion set MainVideoFragment's refreshPending and
 * reloadPending to 1, and setUserVisibleHint answers reloadPending by detaching and reattaching
 * the fragment.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.VideosGridView;
import com.drasavik.player.allformatvideo.v_player.model.Downloads;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is itself the search view's query listener, so every keystroke reaches
 * onQueryTextChange, while submit is left to SearchView.
 */
public class VideoListFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Replaced each time the list is built. Its items start as the AppState.downloads list itself
     * and become a separate list after any search.
     */
    public VideoAdapter adapter;
    public TextView noData;
    /**
     * Created in DeleteAllVideosTask.onPreExecute and dismissed in its onPostExecute.
     */
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    /**
     * dataManager and prefStore are created in onCreateView and used by the row click and the
     * popup's open action to hand the playlist to the player.
     */
    public DownloadHelper dataManager;
    public AppPrefs prefStore;
    public UnifiedNativeAd nativeAd;
    /**
     * Static and reassigned every time the options menu is created; the close listener reaches it
     * through the class, not through this instance.
     */
    public static SearchView searchView;

    /**
     * Uses binary units with strict greater-than bounds, so a size exactly on a boundary stays in
     * the lower unit: 1024 gives "1024 B" and 1048576 gives "1024 KB". KB uses integer division
     * (1536 gives "1 KB"). MB and GB keep at most one fraction digit in the default locale's
     * number format (1610612736 gives "1.5 GB"). Negative sizes fall through to the byte branch.
     */
    public static String formatFileSize(long size) {
        String hrSize;
        if (size > 1073741824L) {
            double bytes = (double) size;
            Double.isNaN(bytes);
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(1);
            hrSize = formatter.format(bytes / 1.073741824E9d) + " GB";
        } else if (size > 1048576L) {
            double bytes = (double) size;
            Double.isNaN(bytes);
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(1);
            hrSize = formatter.format(bytes / 1048576.0d) + " MB";
        } else if (size > 1024) {
            hrSize = String.valueOf(size / 1024) + " KB";
        } else {
            hrSize = String.valueOf(size) + " B";
        }
        return hrSize;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Declares that the fragment has menu items so onCreateOptionsMenu is called; onCreateView
        // repeats the same call.
        this.setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.all_video_info_menu, menu);
        // The hint and listeners must be set again on each new menu because the static searchView
        // is replaced here.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener((SearchView.OnQueryTextListener)this);
        searchView.setQueryHint((CharSequence)"Search song");
        searchView.setOnSearchClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(View it) {
                String adUnitId = AppState.adUnitId;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            public final boolean onClose() {
                // Clearing a non-empty query also fires onQueryTextChange with an empty string,
                // which matches every name and so restores the full list. Passing false means
                // nothing is submitted.
                VideoListFragment.searchView.setQuery((CharSequence)"", false);
                VideoListFragment.searchView.onActionViewCollapsed();
                String adUnitId = AppState.adUnitId;
                // Returning false lets SearchView run its own close handling after this one.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_all_video, container, false);
        this.setHasOptionsMenu(true);
        // Each call makes a new DownloadHelper and AppPrefs and starts a new MediaLoadTask; this
        // runs again whenever setUserVisibleHint detaches and reattaches the fragment.
        this.dataManager = new DownloadHelper(this.getActivity());
        this.prefStore = new AppPrefs(this.getActivity());
        new MediaLoadTask(this.getActivity()).execute("");
        this.recyclerView = (RecyclerView) v.findViewById(R.id.rv_video);
        this.noData = (TextView) v.findViewById(R.id.tv_no);
        // The list is read once, 1000 ms after the view is created. If AppState.downloads is null
        // then, no adapter is attached here, and the list is only built later by the onResume
        // handler receiving message 1.
        Handler handler = new Handler();
        handler.postDelayed((Runnable)(new Runnable() {
            public final void run() {
                if (AppState.downloads != null) {
                    adapter = new VideoAdapter(getActivity(),AppState.downloads);
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    manager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);
                    if (AppState.downloads.isEmpty()) {
                        noData.setVisibility(View.VISIBLE);
                        noData.setText("No Video Yet!");
                    }
                }
            }
        }), 1000);
        return v;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_item_delete:
                // The delete branch only shows a confirmation and then breaks, so the method's
                // result comes from super; the favourites branch returns true itself.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle((CharSequence)"All Videos Delete");
                builder.setMessage((CharSequence) "All Videos will also be Deleted from Gallery.");
                DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int id) {
                        (new VideoListFragment.DeleteAllVideosTask()).execute((Void[])(new Void[0]));
                    }
                };
                // Bulk deletion starts only from the positive button; the cancel listener is empty
                // because the dialog closes itself after any button press.
                builder.setPositiveButton("Delete", listener);
                listener = (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int id) {
                    }
                };
                builder.setNegativeButton("Cancel", listener);
                builder.create().show();
                break;
            case R.id.menu_item_fav:
                // Request code 202 identifies this launch in any result delivered back to the
                // fragment, and the two extras are fixed values.
                startActivityForResult((new Intent(getActivity(), VideosGridView.class)).putExtra("name", "Favorite@#video").putExtra("str_path", "favorite"), 202);
                BitmapUtils.applyTransition(this.getActivity());
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        Object inputService = this.getActivity().getSystemService("input_method");
        // Hides the keyboard only while the input method is accepting text, using the decor view's
        // token so that the field with focus anywhere in the window loses it.
        if (((InputMethodManager)inputService).isAcceptingText()) {
            ((InputMethodManager)inputService).hideSoftInputFromWindow(this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Always filters the full AppState.downloads list, not the adapter's current items, so both
     * narrowing and widening a query start from the complete set. Both sides are lower-cased and
     * trimmed and matched as a substring: " Cat " matches "MyCat.mp4", and an empty query matches
     * every name. The adapter must already exist, so the list has to be built before the first
     * keystroke.
     */
    public boolean onQueryTextChange(String newText) {
        List list = AppState.downloads;
        ArrayList<Downloads> filteredList = new ArrayList<>();


        for(Object element : list) {
            Downloads download = (Downloads)element;
            String filterText = newText.toLowerCase().trim();
            String fileName = download.getFileName().toLowerCase().trim();
            if (fileName.contains(filterText)) {
                filteredList.add((Downloads) element);
            }
        }

        // Both branches give the adapter a new list instead of the shared AppState.downloads. With
        // no match the list is left empty, a toast is shown and false is returned. The
        // reloadPending flag makes the next setUserVisibleHint rebuild the fragment, which drops
        // the filter again.
        if (filteredList.size() > 0) {
            //yes match
            MainVideoFragment.refreshPending = 1;
            MainVideoFragment.reloadPending = 1;
            adapter.items = new ArrayList<>();
            adapter.items.addAll(filteredList);
            adapter.notifyDataSetChanged();
            return true;
        } else {
            //no match
            MainVideoFragment.refreshPending = 1;
            MainVideoFragment.reloadPending = 1;
            adapter.items = new ArrayList<>();
            adapter.items.addAll(filteredList);
            adapter.notifyDataSetChanged();
            Toast.makeText(getContext(), "No data found...", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public void onResume() {
        super.onResume();
        // Installs a new handler on each resume, replacing any earlier one. Because it is created
        // here on the main thread, rebuilding the list from a message happens on the UI thread.
        // Only message code 1 rebuilds the adapter from AppState.downloads. Returning false lets
        // the Handler's own handleMessage run after this callback.
        AppState.messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    msg.what = 0;
                    adapter = new VideoAdapter(getActivity(), AppState.downloads);
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    manager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);
                    if (AppState.downloads.isEmpty()) {
                        noData.setVisibility(View.VISIBLE);
                        noData.setText("No Video Yet!");
                    }

                }
                return false;
            }
        });
    }

    /**
     * Returning false leaves submit to SearchView's default handling, because filtering already
     * happens on every text change.
     */
    public boolean onQueryTextSubmit(String query) {
        return false;
    }


    /**
     * Deletes every file listed in AppState.downloads off the main thread while a progress dialog
     * is shown. Afterwards it empties both the shared list and the adapter's list on the main
     * thread. The fragment must stay attached, since doInBackground calls getActivity().
     */
    public class DeleteAllVideosTask extends AsyncTask<Void, Integer, String> {

        public String doInBackground(Void... params) {
            int i=0;
            // The size is reread on each pass, but the list is cleared only in onPostExecute, so
            // it does not change during the loop.
            while (i<AppState.downloads.size()){
                File file=new File(AppState.downloads.get(i).getFilePath());
                // The boolean from delete() is not checked, so a file that cannot be removed is
                // still counted and later dropped from the list.
                file.delete();
                // A scan broadcast for each path lets the media store drop the file, which is why
                // the dialog warns that gallery copies are deleted too.
                getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                // Progress is the zero-based index of the file just handled: with 3 files the
                // dialog receives 0, 1 and 2 against a maximum of 3.
                publishProgress(i);
                i++;
            }
            return "Done";
        }

        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // When no search has run, this also empties the adapter, because the adapter then
            // holds this same list.
            AppState.downloads.clear();
            // After a search the adapter holds its own filtered list.
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), "All Video Delete Successfully", Toast.LENGTH_SHORT).show();
        }


        /**
         * Flags are set before any work starts, so the next setUserVisibleHint call sees
         * reloadPending. The dialog cannot be cancelled, and its maximum is the file count taken
         * before deletion begins.
         */
        public void onPreExecute() {
            super.onPreExecute();
            MainVideoFragment.refreshPending = 1;
            MainVideoFragment.reloadPending = 1;
            progressDialog= new ProgressDialog(getActivity());
            progressDialog.setMessage("Processing Request...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMax(AppState.downloads.size());
            progressDialog.show();
        }

        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }
    }


    /**
     * Reacts to reloadPending on any visibility change, whether the fragment becomes visible or
     * hidden. The flag is cleared before the transaction so the rebuild happens once. Detaching
     * and reattaching destroys and recreates the view, which reruns onCreateView, reloads the list
     * and drops any search filter. getFragmentManager() must return a manager, so the fragment has
     * to be added.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (MainVideoFragment.reloadPending == 1) {
            MainVideoFragment.reloadPending = 0;
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.detach((Fragment)this);
            transaction.attach(this);
            transaction.commit();
        }

    }

    /**
     * Inserts one ad row at adapter position 2 when there are more than two videos, so row
     * positions and item indexes differ from row 3 onward.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public  Context context;
        public  ArrayList<Downloads> items;

        public VideoAdapter(Context context, ArrayList<Downloads> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Returns 2 for position 2 whenever there is at least one item, and 0 otherwise.
         * getItemCount keeps position 2 out of range when there are two or fewer items.
         */
        public int getItemViewType(int position) {
            byte viewType = 0;
            byte adPosition = 0;
            if (this.items.size() > 0) {
                if (position == 2) {
                    adPosition = 1;
                }

                if (adPosition != 0) {
                    viewType = 2;
                }
            }

            return viewType;
        }

        /**
         * Example: 5 videos give 6 rows (items 0 and 1, the ad, then items 2 to 4); 2 videos give
         * 2 rows and no ad.
         */
        public int getItemCount() {
            if (items.isEmpty()) {
                return 0;
            } else {
                return items.size() > 2 ? items.size() + 1 : items.size();
            }
        }


        /**
         * Type 2 builds an ad holder, whose constructor starts its own ad load; every other type
         * builds a video row.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return (RecyclerView.ViewHolder) (viewType == 2 ? (RecyclerView.ViewHolder) (new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_big_ad_video, parent, false))) : new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_video, parent, false)));
        }

        /**
         * Converts the row position to an item index before reading items. Rows 0 and 1 map
         * directly, and row 2 never reaches the video branch because it is bound to an ad holder.
         */
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof VideoAdapter.VideoViewHolder) {
                int newpostion = position;
                if(items!=null) {
                    if(items.size()>0) {
                        // items from the ad slot on are shifted by one
                        if (position != 0 && position != 1) {
                            // Example: row 3 reads item 2 and row 5 reads item 4.
                            newpostion = position - 1;
                        }else{
                            newpostion = position;
                        }
                    }

                }
                VideoAdapter.VideoViewHolder item = (VideoAdapter.VideoViewHolder)holder;
                Downloads download = this.items.get(newpostion);
                // Glide loads the thumbnail straight from the video file and shows the grey icon
                // until the thumbnail is ready.
                RequestBuilder request = (RequestBuilder) Glide.with(item.itemView.getContext()).load(new File(download.getFilePath())).placeholder(R.drawable.ic_all_video_gray_24dp);
                request.into(item.thumbView);
                item.fileNameText.setText(download.getFileName());
                // getFileSize must be a decimal string; a non-numeric value makes parseLong throw
                // during binding.
                item.fileSizeText.setText(formatFileSize(Long.parseLong(download.getFileSize())));
                item.moreButton.setVisibility(View.VISIBLE);
                // The click handlers capture the item index, not the row position, so they can
                // index items directly.
                int finalNewpostion = newpostion;
                item.itemView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        File file = new File(items.get(finalNewpostion).getFilePath());
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        // The type is inferred from the file extension only; an unknown or missing
                        // extension yields null, and then only a toast is shown.
                        String mimeType = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()));
                        if (mimeType == null) {
                            Toast.makeText(context, "Video/picture badly formatted", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // This runs the same sequence as the popup's open action: reset, flag
                            // false, store AppState.pendingRequest, flag true, then set
                            // down_MainActivity's static fields before launching. The playlist,
                            // "count" and "position" all refer to the list the adapter currently
                            // holds, which may be a search result.
                            getFragment().dataManager.reset();
                            getFragment().prefStore.setFlag(Boolean.valueOf(false));
                            AppPrefs prefs = getFragment().prefStore;
                            AppState.pendingRequest = playlist();
                            getFragment().dataManager.setPendingItem(AppState.pendingRequest);
                            prefs.setFlag(Boolean.valueOf(true));
                            down_MainActivity.showDownloadOption = 0;
                            down_MainActivity.current = 1;
                            Intent intent = new Intent(getFragment().getActivity(), MainActivity.class)
                                    .putExtra("path", items.get(finalNewpostion).getFilePath())
                                    .putExtra("count", items.size())
                                    .putExtra("position", finalNewpostion);
                            getFragment().startActivity(intent);
                        }
                    }
                });
                // Passes the item index, which every popup action uses as its key into items.
                item.moreButton.setOnClickListener(new VideoItemClickListener(this, newpostion, item));
            } else if (holder instanceof AdViewHolder && position == 0) {
                VideoAdapter.AdViewHolder item = (VideoAdapter.AdViewHolder)holder;
            }
        }

        /** The rows' videos as the player's playlist, in the order that count and position index. */
        public ArrayList<HashMap<String, String>> playlist() {
            ArrayList<HashMap<String, String>> playlist = new ArrayList<>();
            // Only path and size are filled in; the other fields passed to MediaUtils.buildItem
            // are null.
            for (Downloads video : items) playlist.add(MediaUtils.buildItem(null, video.getFilePath(), null, null, video.getFileSize(), null, null, null));
            return playlist;
        }

        final VideoListFragment getFragment() {
            // Lets the click listeners and the popup reach the fragment's dataManager, prefStore
            // and activity.
            return VideoListFragment.this;
        }

        /**
         * Requests a native ad as soon as the holder is built and hands the card and placeholder
         * to NativeAdLoadedListener and AdListenerCallback. Binding does nothing for an ad row at
         * position 2, so a recycled holder keeps its loaded ad.
         */
        public class AdViewHolder extends RecyclerView.ViewHolder {
            final public View adRoot;
            public CardView adCardView;
            public FrameLayout adPlaceholder;
            public Space adSpace;

            public AdViewHolder(View itemView) {
                super(itemView);
                adRoot = itemView;
                adCardView = (CardView) itemView.findViewById(R.id.view1);
                adPlaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
                adSpace = (Space) itemView.findViewById(R.id.space);

                ViewGroup.LayoutParams layoutParam = adSpace.getLayoutParams();
                // Example: a screen height of 1920 gives a 384-pixel space. AppState.screenHeight
                // must be set before the first ad row is created.
                int height = AppState.screenHeight / 5;
                layoutParam.height = height;
                layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // the ad space takes a fifth of the screen height
                adSpace.setLayoutParams(layoutParam);

                VideoListFragment fragment = VideoListFragment.this;
                CardView cardView = adCardView;
                FrameLayout containerView = adPlaceholder;
                AdLoader.Builder builder = new AdLoader.Builder(fragment.getActivity(), AppState.adUnitId);
                builder.forUnifiedNativeAd(new NativeAdLoadedListener(fragment, cardView, containerView));
                AdLoader adLoader = builder.withAdListener(new AdListenerCallback(fragment,cardView,containerView)).build();
                StringUtils.loadAd(adLoader);
            }
        }

        /**
         * Looks up the row's four views once so that binding only has to set their contents.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public  ImageView thumbView;
            public  TextView fileNameText;
            public  TextView fileSizeText;
            public  ImageView moreButton;

            public VideoViewHolder(View itemView) {
                super(itemView);
                fileSizeText = (TextView) itemView.findViewById(R.id.tvFileSizeItem);
                fileNameText = (TextView) itemView.findViewById(R.id.tvStatusTitleItemList);
                thumbView = (ImageView) itemView.findViewById(R.id.imgStatusThumbItemList);
                moreButton = (ImageView) itemView.findViewById(R.id.imgIcmore);
            }

            // adapter that created this holder
            final VideoAdapter getOwnerAdapter() {
                return VideoAdapter.this;
            }
        }
    }
}
