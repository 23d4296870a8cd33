/*
 * Builds the status-pictures page: onCreateView lists the status folder once and keeps files
 * ending in .jpg, .jpeg or .png, ignoring case, in AppState.pictureFiles. It then either shows a
 * "No Picture Yet!" message or attaches GridAdapter. The adapter reads that shared static list for
 * both its count and each row, loading each picture with Glide, so the grid reflects whatever the
 * list holds.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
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

import java.io.File;
import java.util.ArrayList;

/**
 * The status-pictures page: a 2-column grid of the pictures in the same folder as the status
 * videos, kept in AppState.pictureFiles; a tap opens the picture (PictureClickListener).
 */
public class StatusPictureFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_wp, viewGroup, false);
        TextView noText = view.findViewById(R.id.tv_no);
        RecyclerView recyclerView = view.findViewById(R.id.pv_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ArrayList<File> pictures = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty and shows the message.
        File[] listFiles = StatusVideoFragment.statusFolder().listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                // Lower-casing first lets "IMG.JPG" match; other files, such as status videos, are
                // skipped.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    pictures.add(file);
                }
            }
        }
        // Stored even when empty, replacing any earlier list before the adapter reads it.
        AppState.pictureFiles = pictures;
        if (pictures.isEmpty()) {
            noText.setVisibility(View.VISIBLE);
            noText.setText("No Picture Yet!");
        } else {
            // No adapter is set when there are no pictures, so the grid stays blank behind the
            // message.
            recyclerView.setAdapter(new GridAdapter());
        }
        return view;
    }

    public class GridAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_item_picture, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Glide.with(holder.context).load(Uri.fromFile(AppState.pictureFiles.get(position))).into(holder.pictureView);
            // A fresh listener is made on each bind, since a recycled holder is reused for another
            // position.
            holder.pictureView.setOnClickListener(new PictureClickListener(holder, position));
        }

        @Override
        public int getItemCount() {
            return AppState.pictureFiles.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final Context context;
        public final ImageView pictureView;

        public ViewHolder(View view) {
            super(view);
            context = view.getContext();
            pictureView = view.findViewById(R.id.picture);
        }
    }
}
