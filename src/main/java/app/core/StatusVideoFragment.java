/*
 * Shows the status folder's .mp4 and .gif files in a two-column grid, or a "No Video Yet!" text
 * when none are found. onCreateView builds the file list once, together with a list of item maps
 * made by MediaUtils.buildItem. The maps go to the download helper and the files to VideoAdapter.
 * A thumbnail tap opens the player at that position, and the save icon opens the save dialog,
 * whose listener copies the file through the adapter's copyFile.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class StatusVideoFragment extends Fragment {

    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public TextView tv_no;

    /**
     * Files found by onCreateView, replaced as a whole after the scan.
     */
    public ArrayList<File> videoFiles = new ArrayList<>();

    /**
     * One item map per listed file, in scan order, with an entry left out whenever buildItem
     * threw.
     */
    public ArrayList<HashMap<String, String>> fileInfos = new ArrayList<>();
    public DownloadHelper helper;
    public AppPrefs prefsHelper;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_wp, viewGroup, false);
        // helper later receives the item maps, and prefsHelper the flag toggled around that step
        // on each thumbnail tap.
        this.helper = new DownloadHelper(getActivity());
        this.prefsHelper = new AppPrefs(getActivity());
        this.tv_no = (TextView) view.findViewById(R.id.tv_no);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.pv_recyclerView);
        getActivity();
        this.layoutManager = new GridLayoutManager(getActivity(), 2);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // listFiles returns null when the directory is missing or unreadable; the list then stays
        // empty and the "No Video Yet!" text is shown.
        File file = statusFolder();
        ArrayList<File> statusFiles = new ArrayList<>();
        this.fileInfos = new ArrayList<>();
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File statusFile : listFiles) {
                // Only names ending in .mp4 or .gif are kept, and the contains check skips a file
                // already added.
                if ((statusFile.getName().endsWith(".mp4") || statusFile.getName().endsWith(".gif")) && !statusFiles.contains(statusFile)) {
                    statusFiles.add(statusFile);
                    String absolutePath = statusFile.getAbsolutePath();
                    String lastModified = String.valueOf(statusFile.lastModified());
                    if (absolutePath != null && lastModified != null) {
                        try {
                            // A file whose buildItem call throws still appears in the grid but has
                            // no map.
                            this.fileInfos.add(MediaUtils.buildItem(null, absolutePath, lastModified, null, null, null, null, null));
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        this.videoFiles = statusFiles;
        // The adapter is set only when files exist; with none, the recycler view has no adapter at
        // all.
        if (this.videoFiles.isEmpty()) {
            this.tv_no.setVisibility(View.VISIBLE);
            this.tv_no.setText("No Video Yet!");
        } else {
            this.recyclerView.setAdapter(new VideoAdapter(this.videoFiles, getActivity()));
        }
        return view;
    }

    /** The messaging app's status folder, /storage/emulated/0/WhatsApp/Media/.Statuses on a phone. */
    public static File statusFolder() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    /**
     * Binds one file per grid cell and also provides copyFile for the save dialog. activity is the
     * context for inflation, image loading, dialogs, toasts and the scan broadcast.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Activity activity;
        public ArrayList<File> files;

        public VideoAdapter(ArrayList<File> files, Activity activity) {
            this.files = files;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.wp_item_video, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // The one-element array is handed to SaveClickListener, and SaveConfirmListener later
            // reads and replaces its element.
            final File[] itemFiles = {this.files.get(position)};
            Arrays.toString(itemFiles);
            Uri uri = Uri.fromFile(new File(itemFiles[0].getAbsolutePath()));
            // Glide loads the file URI into the thumbnail view.
            Glide.with(this.activity).load(uri).into(videoViewHolder.thumbnail);
            videoViewHolder.nameView.setText(itemFiles[0].getName());
            videoViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player shows its Save item for a status video (showDownloadOption, which
                    // the code also calls fromSave); current is the player marker (isDownh).
                    down_MainActivity.showDownloadOption = 1;
                    down_MainActivity.current = 1;
                    // The helper's stored list is rebuilt from every status on each tap.
                    // setFlag(false) comes before setPendingItem and setFlag(true) after, so keep this
                    // order.
                    StatusVideoFragment.this.helper.reset();
                    StatusVideoFragment.this.prefsHelper.setFlag(false);
                    StatusVideoFragment.this.helper.setPendingItem(StatusVideoFragment.this.fileInfos);
                    StatusVideoFragment.this.prefsHelper.setFlag(true);
                    Intent intent = new Intent(StatusVideoFragment.this.getActivity(), MainActivity.class);
                    // The extras give the player the tapped file's path, the total file count and
                    // the tapped position in the list.
                    intent.putExtra("path", (VideoAdapter.this.files.get(position).getPath()));
                    intent.putExtra("count", VideoAdapter.this.files.size());
                    intent.putExtra("position", position);
                    StatusVideoFragment.this.startActivity(intent);
                }
            });
            // A new save listener is attached on every bind, so a recycled holder saves the file
            // it now shows.
            videoViewHolder.saveButton.setOnClickListener(new SaveClickListener(this, itemFiles));
        }

        /**
         * Holds the three views looked up from wp_item_video: thumbnail, save icon and name text.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView saveButton;
            public ImageView thumbnail;
            public TextView nameView;

            public VideoViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                this.saveButton = (ImageView) view.findViewById(R.id.save);
                this.nameView = (TextView) view.findViewById(R.id.tv_name);
            }
        }

        @Override
        public int getItemCount() {
            // One cell per file in the list given at construction.
            return this.files.size();
        }

        /**
         * Creates missing parent directories and the target, copies source.length() bytes, then
         * asks for a media scan. Any IOException reaches the caller, with both channels closed.
         */
        public void copyFile(File source, File target, Activity activity) throws IOException {
            String str = ".....video_copyFile.....file :" + source + "\n....file2 : " + target;
            // Missing parent directories are made first. The result of mkdirs is not checked, so a
            // failure surfaces as an IOException when the output stream opens.
            if (!target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            if (!target.exists()) {
                target.createNewFile();
            }
            ReadableByteChannel channel = new FileInputStream(source).getChannel();
            try {
                FileChannel outChannel = new FileOutputStream(target).getChannel();
                try {
                    // Copies from position 0 up to source.length() bytes, with the length measured
                    // just before the call.
                    outChannel.transferFrom(channel, 0L, source.length());
                    // let the media scanner pick up the copied file
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(target));
                    // The broadcast is sent only after transferFrom returns, while the output
                    // channel is still open.
                    activity.sendBroadcast(intent);
                } finally {
                    outChannel.close();
                }
            } finally {
                channel.close();
            }
        }
    }
}
