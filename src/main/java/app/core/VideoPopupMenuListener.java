/*
 * Runs the action chosen from a video row's popup menu: delete, show details, open in the app's
 * player, open with another app, rename or share. Each action reads its file from
 * clickListener.adapter.items at clickListener.position, an index into the adapter's current list,
 * which may be a search result. Delete and rename pass the adapter, path and index to their own
 * dialog listeners, while open, open-with and share start activities directly.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;

public class VideoPopupMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * The row's click listener, the only source of the adapter, item index and view holder for
     * every action.
     */
    public final VideoItemClickListener clickListener;

    public VideoPopupMenuListener(VideoItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Always returns true, so the click counts as handled even for ids without a case.
     */
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_delete: {
                VideoListFragment.VideoAdapter adapter = clickListener.adapter;
                // Path and index are read when the menu item is clicked and passed to the confirm
                // listener as values.
                String filePath = adapter.items.get(clickListener.position).getFilePath();
                String fileName = clickListener.adapter.items.get(clickListener.position).getFileName();
                int position = clickListener.position;
                AlertDialog.Builder builder = (new AlertDialog.Builder(adapter.context)).setTitle((CharSequence)fileName).setMessage((CharSequence)"Selected videos will also be Deleted from Gallery.");
                builder.setPositiveButton((CharSequence)"Delete", new DeleteConfirmListener(adapter, filePath, position)).setNegativeButton((CharSequence)"Cancel", (new DeleteCancelListener(adapter))).create().show();
                break;
            }
            case R.id.action_details: {
                // The view is inflated without a parent because the dialog builder attaches it.
                View view = LayoutInflater.from(clickListener.adapter.context).inflate(R.layout.video_details, null);
                File file = new File(clickListener.adapter.items.get(clickListener.position).getFilePath());
                android.app.AlertDialog.Builder bulder = new android.app.AlertDialog.Builder(clickListener.adapter.context);
                bulder.setView(view);
                bulder.setCancelable(true);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                TextView fileType = (TextView) view.findViewById(R.id.tv_name);
                TextView path = (TextView) view.findViewById(R.id.tv_location);
                TextView size = (TextView) view.findViewById(R.id.tv_size);
                TextView date = (TextView) view.findViewById(R.id.tv_date);
                // Follows the same rule as the list row: getFileSize must parse as a long.
                size.setText(VideoListFragment.formatFileSize(Long.parseLong(clickListener.adapter.items.get(clickListener.position).getFileSize())));
                title.setText(clickListener.adapter.items.get(clickListener.position).getFileName());
                fileType.setText(clickListener.adapter.items.get(clickListener.position).getFileName());
                path.setText(clickListener.adapter.items.get(clickListener.position).getFilePath());
                // Month names follow the default locale. For a missing file lastModified returns
                // 0, so the epoch date is shown.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
                date.setText(String.valueOf(dateFormat.format(file.lastModified())));
                // setCancelable(false) overrides the earlier true, and the outside-touch setting
                // below matches it, so only the OK button closes the dialog.
                bulder.setCancelable(false).setPositiveButton((CharSequence)"OK", new PopupDetailsOkListener(this));
                AlertDialog dialog = bulder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // getButton(-1) is the positive button, which exists only after show(), so this
                // tint must follow dialog.show().
                dialog.getButton(-1).setTextColor(ContextCompat.getColor(clickListener.adapter.context,R.color.colorPrimary));
                break;
            }
            case R.id.action_open: {
                // Matches the row click in VideoListFragment.onBindViewHolder step for step, so a
                // change to one has to be made to the other to keep the player's inputs the same.
                clickListener.adapter.getFragment().dataManager.reset();
                clickListener.adapter.getFragment().prefStore.setFlag(Boolean.valueOf(false));
                AppPrefs prefs = clickListener.adapter.getFragment().prefStore;
                AppState.pendingRequest = clickListener.adapter.playlist();
                clickListener.adapter.getFragment().dataManager.setPendingItem(AppState.pendingRequest);
                prefs.setFlag(Boolean.valueOf(true));
                down_MainActivity.showDownloadOption = 0;
                down_MainActivity.current = 1;
                // count and position describe the adapter's current list, so after a search they
                // index the filtered playlist.
                Intent intent = new Intent(clickListener.adapter.getFragment().getActivity(), MainActivity.class)
                        .putExtra("path", clickListener.adapter.items.get(clickListener.position).getFilePath())
                        .putExtra("count", clickListener.adapter.items.size())
                        .putExtra("position", clickListener.position);
                clickListener.adapter.getFragment().startActivity( intent);
                break;
            }
            case R.id.action_open_with: {
                VideoListFragment.VideoAdapter.VideoViewHolder holder = clickListener.viewHolder;
                String filePath = clickListener.adapter.items.get(clickListener.position).getFilePath();
                Intent intent = new Intent("android.intent.action.VIEW");
                String packageName = holder.getOwnerAdapter().context.getApplicationContext().getPackageName();
                // The authority is the application package plus ".provider" and must match a
                // FileProvider declared for the app. The type is always video/mp4, whatever the
                // file's extension.
                intent.setDataAndType(FileProvider.getUriForFile(holder.getOwnerAdapter().context, packageName + ".provider", new File(filePath)), "video/mp4");
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
                // content URI; setFlags replaces any other flags.
                intent.setFlags(1);
                holder.getOwnerAdapter().context.startActivity(intent);
                break;
            }
            case R.id.action_renameFile: {
                String filePath = clickListener.adapter.items.get(clickListener.position).getFilePath();
                int position = clickListener.position;
                VideoListFragment.VideoAdapter adapter = clickListener.adapter;
                // Any exception while building or showing the dialog is printed and swallowed, so
                // the menu still returns true.
                try {
                    Dialog dialog = new Dialog(adapter.context);
                    dialog.setContentView(R.layout.rename_file);
                    Window window = dialog.getWindow();
                    // Color 0 is fully transparent, so only the rename layout itself is drawn.
                    ColorDrawable background = new ColorDrawable(0);
                    window.setBackgroundDrawable(background);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    Button cancelButton = (Button)dialog.findViewById(R.id.btn_cancel1);
                    EditText nameInput = (EditText)dialog.findViewById(R.id.inputpdfname);
                    ((Button)dialog.findViewById(R.id.btn_ok1)).setOnClickListener(new RenameOkListener(adapter, dialog, nameInput, filePath, position));
                    cancelButton.setOnClickListener(new RenameCancelListener(adapter, dialog, nameInput));
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.add_share: {
                VideoListFragment.VideoAdapter adapter = clickListener.adapter;
                String filePath = adapter.items.get(clickListener.position).getFilePath();
                File file = new File(filePath);
                Uri uri=Build.VERSION.SDK_INT>23?FileProvider.getUriForFile(adapter.context,adapter.context.getPackageName()+".provider",file):Uri.parse("file://"+filePath);
                // The subject is the app name, and the text carries a store link built from the
                // running package name.
                Intent shareIntent=(new Intent("android.intent.action.SEND")).setType("video/mp4").putExtra("android.intent.extra.SUBJECT",adapter.getFragment().getResources().getString(R.string.app_name)).putExtra("android.intent.extra.TEXT",
                        "Best app for video player and player\n\n"+ "https://play.google.com/store/apps/details?id="+adapter.getFragment().getActivity().getPackageName()).putExtra("android.intent.extra.STREAM",uri);
                adapter.context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                break;
            }
            default:
                break;
        }

        return true;
    }
}
