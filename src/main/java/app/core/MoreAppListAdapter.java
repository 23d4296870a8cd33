/*
 * RecyclerView adapter that lists other apps from a list of AppList.App entries. Each bound row
 * shows the app's name, loads its icon with Glide and gets a click listener that opens that app's
 * store page.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.v_player.model.AppList;

import java.util.List;

/**
 * The maker's other apps, each with its icon and name; a tap opens the app's store page.
 */
public class MoreAppListAdapter extends RecyclerView.Adapter<MoreAppListAdapter.ViewHolder> {
    public final Activity activity;
    /**
     * Read by position on every bind; the list is kept by reference, so changes to it show after a
     * notify call.
     */
    public final List<AppList.App> apps;

    public MoreAppListAdapter(Activity activity, List<AppList.App> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppList.App app = apps.get(position);
        holder.nameView.setText(app.getName());
        // The launcher icon shows while the app's icon loads.
        Glide.with(activity).load(app.getIcon()).placeholder(R.mipmap.ic_launcher).into(holder.iconView);
        // Each bind sets a new listener that captures the app at this position, so a recycled row
        // opens the app it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + app.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused on every bind.
            iconView = view.findViewById(R.id.app_icon);
            nameView = view.findViewById(R.id.app_name);
        }
    }
}
