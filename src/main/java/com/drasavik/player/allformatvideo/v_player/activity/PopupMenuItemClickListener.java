/*
 * Handles the choice made in a row's popup menu, using the adapter and position kept by the
 * PopupMenuClickListener that created it. Delete goes through the activity's shared selection and
 * confirmation dialog. Share sends that one file to a chooser.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.drasavik.player.allformatvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final PopupMenuClickListener clickListener;

    public PopupMenuItemClickListener(PopupMenuClickListener popupMenuClickListener) {
        clickListener = popupMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.iv_delete:
                // The activity's selection is replaced by a list holding only this row's map.
                // showConfirmDialog then counts one item and asks "Do you want to delete this
                // item?".
                clickListener.adapter.gridView.selectedItems = new ArrayList<HashMap<String, String>>();
                clickListener.adapter.gridView.selectedItems.clear();
                clickListener.adapter.gridView.selectedItems.add(clickListener.adapter.gridView.videoList.get(clickListener.position));
                clickListener.adapter.gridView.showConfirmDialog("delete");
                break;
            case R.id.iv_share:
                // The file path becomes a content URI through FileProvider, using authority
                // package name plus ".provider", which must match the provider declared for the
                // app. The row's "name" becomes the share title.
                Uri uri = FileProvider.getUriForFile(clickListener.adapter.gridView.activity, clickListener.adapter.gridView.activity.getPackageName() + ".provider", new File(clickListener.adapter.gridView.videoList.get(clickListener.position).get("path")));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, clickListener.adapter.gridView.getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Best app for video player and player" + "\n\n" + "https://play.google.com/store/apps/details?id=" + clickListener.adapter.gridView.getPackageName());
                shareIntent.putExtra(Intent.EXTRA_TITLE, clickListener.adapter.gridView.videoList.get(clickListener.position).get("name"));
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                clickListener.adapter.gridView.activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                break;
        }


        // Every click is reported as handled, including ids that match neither case.
        return true;
    }
}
