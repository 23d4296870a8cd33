/*
 * Lists the video files in a subfolder of the public Downloads directory, newest first, and lets
 * the user play, share, rename or delete them, one at a time or through a multi-select delete bar.
 * onActivityCreated finds the views, builds the adapter over downloadItems and starts
 * VideoLoadTask, which fills videoRecords from a MediaStore query. onResume and onRefresh call
 * loadDownloadedFiles, which rebuilds downloadItems from disk. Dialog callbacks and adapter
 * callbacks change files or tasks and then reload the list. Selection state is kept in the
 * adapter's selectionMode, selectedItems and per-item checked flags, and the delete bar reads it
 * back through the count label. loadDownloadedFiles needs the list, adapter, layout manager and
 * RecyclerView that onActivityCreated creates, so it must not run before that method.
 */
package app.core;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class DownloadFilesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list handed to the adapter. loadDownloadedFiles clears and refills it in place, so
     * the adapter is never given a new list object.
     */
    public ArrayList<DownloadItem> downloadItems;
    public DownloadListAdapter downloadAdapter;
    public DownloadHelper queueManager;

    public LinearLayout deleteBarLayout;
    public ImageButton selectAllButton;
    public ImageButton deleteAllButton;
    public ImageButton closeSelectButton;
    public TextView selectedCountText;
    public ImageButton checkAllButton;
    public ImageButton uncheckAllButton;
    public ImageButton deleteSelectedButton;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView downloadRecyclerView;
    public AppPrefs flagState;
    /**
     * Playlist rows written by VideoLoadTask on its worker thread and rebuilt on the main thread
     * when a row is tapped for playback.
     */
    public ArrayList<HashMap<String, String>> videoRecords = new ArrayList<>();
    public Paint paint = new Paint();
    public LinearLayoutManager layoutManager;

    /**
     * Background MediaStore scan. Its only output is the shared videoRecords list, so
     * onPostExecute has nothing to do.
     */
    public class VideoLoadTask extends AsyncTask<String, String, String> {
        private VideoLoadTask() {
        }

        // Collects the videos of the app's media bucket that are larger than 15 KB.
        @Override
        public String doInBackground(String... strArr) {
            // The selection matches rows whose bucket name equals the app_name string exactly. The
            // quotes are part of the SQL text, not a bound argument.
            String dateColumn = "date_modified";
            String pathColumn = "_data";
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {pathColumn, dateColumn, "_size"};
            StringBuilder selection = new StringBuilder();
            selection.append("bucket_display_name = \"");
            selection.append(getResources().getString(R.string.app_name));
            selection.append("\"");
            Cursor cursor = getActivity().managedQuery(uri, projection, selection.toString(), null, null);
            while (cursor != null && cursor.moveToNext()) {
                int pathIndex = cursor.getColumnIndexOrThrow(pathColumn);
                String path = cursor.getString(pathIndex);
                String modified = cursor.getString(cursor.getColumnIndexOrThrow(dateColumn));
                String size = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                // A row missing any of the three columns is skipped. A size that is not a number
                // throws inside the try and is dropped silently, so one bad row does not end the
                // scan.
                if (size != null && path != null && modified != null) {
                    try {
                        if (Long.parseLong(size) > 15360) {
                            // Only the path, the modification time and the size are passed. Every
                            // other field of the record is null.
                            videoRecords.add(MediaUtils.buildItem(null, path, modified, null, size, null, null, null));
                        }
                    } catch (Exception unused) {
                    }
                }
            }
            try {
                // A failing sort is logged and the list stays in query order, so the task still
                // finishes.
                Collections.sort(videoRecords, new TimestampComparator("timestamp", "dsc"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(String str) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so each execution starts from an empty
            // list rather than appending to the results of an earlier scan.
            videoRecords.clear();
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout resource for this fragment's view.
        return R.layout.fragment_download_files;
    }

    @Override
    public void onInitViews(Bundle bundle) {
    }

    @Override
    public void onRefresh() {
        // loadDownloadedFiles runs synchronously, so the spinner is hidden only after the list has
        // been rebuilt.
        loadDownloadedFiles();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Sets the count label and swaps the check-all and uncheck-all buttons. A count of zero or
     * less gives an empty label, which the delete button reads as "no selection", so keep zero
     * mapped to "". A true allSelected means every row is selected, so uncheck-all is shown.
     */
    public void updateSelectionCount(int count, boolean allSelected) {
        TextView textView = selectedCountText;
        String label;
        if (count <= 0) {
            label = "";
        } else {
            // For example, a count of 3 gives "3 " followed by the del_selected_title string.
            StringBuilder sb = new StringBuilder();
            sb.append(count);
            sb.append(" ");
            sb.append(res.getString(R.string.del_selected_title));
            label = sb.toString();
        }
        textView.setText(label);
        checkAllButton.setVisibility(allSelected ? View.GONE : View.VISIBLE);
        uncheckAllButton.setVisibility(allSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for confirmation before deleting the row at position. The dialog tag stops a second tap
     * from stacking a second dialog while one is showing. On OK the row is removed from the
     * adapter's own list, the task is deleted through taskStore, and the list is rebuilt from
     * disk. On cancel the row is rebound so the adapter draws it again.
     */
    public void showDeleteDialog(int position) {
        // Throws if position is outside downloadItems. Only a null entry at a valid index is skipped.
        final DownloadItem downloadItem = downloadItems.get(position);
        if (downloadItem != null) {
            String tag = "MessageDialog";
            if (DialogHelper.findDialog(getFragmentManager(), tag) == null) {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(tag);
                confirmDialog.setTitle(res.getString(R.string.dlg_delete_title));
                confirmDialog.setMessage(res.getString(R.string.dlg_msg_delete_item));
                confirmDialog.setNegativeText(res.getString(R.string.str_cancel));
                confirmDialog.setPositiveText(res.getString(R.string.str_delete));
                confirmDialog.listener = new DialogBase.DialogOkListener() {
                    @Override
                    public void onOk(DialogBase dialogBase, String tag) {
                        DownloadListAdapter downloadListAdapter = DownloadFilesFragment.this.downloadAdapter;
                        if (downloadListAdapter != null) {
                            String downloadId = downloadItem.downloadId;
                            // Rows are matched on downloadId, ignoring case. A null id on the
                            // deleted item matches nothing, and the loop stops after the first
                            // match, so removing an element cannot shift an index that is still to
                            // be checked.
                            if (downloadListAdapter.items != null) {
                                // Remove the matching row from the list shown by the adapter.
                                for (int index = 0; index < downloadListAdapter.items.size(); index++) {
                                    if (downloadListAdapter.items.get(index) != null
                                            && downloadListAdapter.items.get(index).downloadId != null
                                            && downloadListAdapter.items.get(index).downloadId.equalsIgnoreCase(downloadId)) {
                                        downloadListAdapter.items.remove(index);
                                        // A range of one item is the same as a single removal, so
                                        // RecyclerView animates that row out.
                                        downloadListAdapter.notifyItemRangeRemoved(index, 1);
                                        break;
                                    }
                                }
                            }
                        }
                        taskStore.deleteTask(downloadItem);
                        // The list is rebuilt from the folder, which brings downloadItems back in
                        // line with what remains on disk after the task is deleted.
                        loadDownloadedFiles();
                        Toast.makeText(getContext(), "Video Delete Successfully!", Toast.LENGTH_SHORT).show();
                    }
                };
                confirmDialog.cancelListener = new DialogBase.DialogCancelListener() {
                    @Override
                    public void onCancel(DialogBase dialogBase, String tag) {
                        DownloadListAdapter downloadListAdapter = downloadAdapter;
                        if (downloadListAdapter != null) {
                            // position is captured from the enclosing call and may be stale if the
                            // list changed while the dialog was open. notifyItemChanged only asks
                            // for that index to be rebound.
                            downloadListAdapter.notifyItemChanged(position);
                        }
                    }
                };
                DialogHelper.showDialog(getFragmentManager(), confirmDialog);
            }
        }
    }

    /**
     * A true deleteAll removes all finished tasks from the app database under the taskStore lock. A false deleteAll
     * deletes only the selected items, then clears the selection and the count label. The selected
     * items are copied first, so the loop walks a snapshot that is not affected by later changes
     * to selectedItems.
     */
    public void deleteItems(boolean deleteAll) {
        if (downloadAdapter != null) {
            ArrayList selected = new ArrayList();
            // Copied before any deletion, so the loop below is not disturbed when deleteTask or
            // clearSelection changes the adapter's set.
            selected.addAll(downloadAdapter.selectedItems);
            if (deleteAll) {
                // Holding the taskStore monitor keeps the bulk delete from interleaving with other
                // code that locks the same object.
                synchronized (taskStore) {
                    DownloadItem.deleteFinishedTasks(AppDatabase.database);
                }
            } else {
                Iterator it = selected.iterator();
                while (it.hasNext()) {
                    taskStore.deleteTask((DownloadItem) it.next());
                }
                downloadAdapter.clearSelection();
                // Resets the label to empty and shows check-all, which matches the selection that
                // clearSelection has just emptied.
                updateSelectionCount(0, false);
            }
            Toast.makeText(getContext(), "Selected Videos Delete Successfully!", Toast.LENGTH_SHORT).show();
            loadDownloadedFiles();
        }
    }

    /**
     * Opens the rename dialog for the row at position. The listener renames the file on disk,
     * tells the media scanner about the old and new paths, saves the changed item and rebinds the
     * row.
     */
    public void showRenameDialog(final int position) {
        final DownloadItem downloadItem = downloadItems.get(position);
        if (downloadItem != null) {
            String tag = "EditDownloadDialog";
            if (DialogHelper.findDialog(getFragmentManager(), tag) == null) {
                FragmentActivity activity = getActivity();
                RenameDialog renameDialog = new RenameDialog();
                renameDialog.activity = activity;
                renameDialog.downloadItem = downloadItem;
                renameDialog.show(tag);
                renameDialog.renameListener = new RenameDialog.RenameListener() {
                    // Held on the listener object so that the try block and the media-scan
                    // broadcasts after it use the same File values.
                    File fileNew, fileOld;

                    @Override
                    public void onRenamed(DownloadItem item) {
                        // Only the file name changes, and the file stays in the same parent
                        // folder. For example, a filePath of ".../F/a.mp4.download" with a
                        // fileName of "b.mp4" gives ".../F/b.mp4".
                        String newPath = new File(item.filePath).getParent() + "/" + item.fileName;
                        try {
                            fileNew = new File(newPath);
                            // Strips ".download" so the rename acts on the finished file. In the
                            // example above, fileOld is ".../F/a.mp4".
                            fileOld = new File(item.filePath.replace(".download", ""));
                            // Another file of the new name is kept, and a failed rename leaves the
                            // row as it is on disk.
                            if ((!fileNew.equals(fileOld) && fileNew.exists()) || !fileOld.renameTo(fileNew)) {
                                loadDownloadedFiles();
                                Toast.makeText(getContext(), "Rename Failed!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            // An exception is only logged. The method then goes on to store
                            // newPath as if the rename had worked.
                            e.printStackTrace();
                        }
                        item.filePath = newPath;
                        // A scan broadcast is sent only for a path that still exists. After a
                        // successful rename the old path normally does not exist, so usually only
                        // the new path is sent.
                        if (fileOld.exists()) {
                            getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(fileOld)));
                        }
                        if (fileNew.exists()) {
                            getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(fileNew)));
                        }
                        // Saves the new filePath through taskStore. The in-memory item was already
                        // changed on the line above.
                        taskStore.update(item);
                        DownloadListAdapter downloadListAdapter = downloadAdapter;
                        if (downloadListAdapter != null) {
                            downloadListAdapter.notifyItemChanged(position);
                        }
                        Toast.makeText(getContext(), "Rename Successfully!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        DownloadListAdapter downloadListAdapter = downloadAdapter;
                        if (downloadListAdapter != null) {
                            downloadListAdapter.notifyItemChanged(position);
                        }
                    }
                };
                DialogHelper.showDialog(getFragmentManager(), renameDialog);
            }
        }
    }

    /**
     * Rebuilds downloadItems from the download folder and refreshes the adapter and the
     * RecyclerView. A missing folder, a listFiles call that returns null, or an empty folder all
     * leave the list empty. The list view is then hidden and selection mode is closed.
     */
    public void loadDownloadedFiles() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), AppConstants.folderName);
        downloadItems.clear();
        if (folder.exists()) {
            File[] listFiles = folder.listFiles();
            if (listFiles != null) {
                // Newest files first.
                Arrays.sort(listFiles, new Comparator() {
                    @Override
                    public int compare(Object first, Object second) {
                        // Descending by lastModified. For example, a file modified at 2000 against
                        // one modified at 1000 returns -1, so the newer file comes first. Equal
                        // times return 0.
                        if (((File) first).lastModified() > ((File) second).lastModified()) {
                            return -1;
                        }
                        return ((File) first).lastModified() < ((File) second).lastModified() ? 1 : 0;
                    }
                });
            }
            if (listFiles != null && listFiles.length != 0) {
                for (File file : listFiles) {
                    FragmentActivity activity = getActivity();
                    DownloadItem downloadItem = null;
                    // The type is guessed from the extension alone. A name with no known type
                    // gives null and is skipped.
                    String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                    if (mimeType != null && mimeType.contains("video")) {
                        try {
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            // Used only as a check that the file can be opened as media. If
                            // setDataSource throws, no item is built and the file is left out of
                            // the list.
                            mediaMetadataRetriever.setDataSource(activity, Uri.fromFile(file));
                            mediaMetadataRetriever.release();
                            downloadItem = new DownloadItem();
                            downloadItem.filePath = file.getAbsolutePath();
                            downloadItem.fileName = file.getName();
                            downloadItem.totalSize = (int) file.length();
                        } catch (Exception unused) {
                        }
                    }
                    if (downloadItem != null) {
                        downloadItems.add(downloadItem);
                    }
                }
            }
        }
        // Read on every reload, so a change to the "joined_trend" preference shows up at the next
        // refresh.
        downloadAdapter.showDownCount = DownloadSettings.prefs.getBoolean("joined_trend", false);
        downloadAdapter.notifyDataSetChanged();
        // noFiles is 1 when no files were found. The list view is then hidden and the delete bar is
        // closed.
        int noFiles = downloadItems.size() <= 0 ? 1 : 0;
        downloadRecyclerView.setVisibility(noFiles != 0 ? View.GONE : View.VISIBLE);
        // commit writes the preference synchronously on the calling thread.
        DownloadSettings.prefs.edit().putBoolean("download_list_mode", true).commit();
        // The layout manager and adapter are attached again on every reload, which resets the
        // RecyclerView to the single-column grid built in onActivityCreated.
        downloadRecyclerView.setLayoutManager(layoutManager);
        downloadRecyclerView.setAdapter(downloadAdapter);
        // 10 dp is converted to pixels for the current screen density and applied above and below
        // the list only.
        int padding = (int) DialogHelper.dpToPx(10.0f, AppContextHolder.getApplicationContext());
        downloadRecyclerView.setPadding(0, padding, 0, padding);
        if (noFiles != 0) {
            // Also turns selection mode off and clears any selection, so the delete bar does not
            // stay open over an empty list.
            showDeleteBar(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before the task starts and before any row can be tapped, because onItemTap uses
        // both helpers.
        queueManager = new DownloadHelper(getActivity());
        flagState = new AppPrefs(getActivity());
        // The task ignores its arguments, so an empty array is passed.
        new VideoLoadTask().execute(new String[0]);
        selectAllButton = (ImageButton) findView(R.id.btn_select_all);
        deleteAllButton = (ImageButton) findView(R.id.btn_all_delete);
        // Opens the delete bar, which also puts the adapter into selection mode.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteBar(true);
            }
        });
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = "delete_all_items";
                if (DialogHelper.findDialog(getFragmentManager(), tag) == null) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(tag);
                    confirmDialog.setTitle(res.getString(R.string.dlg_delete_title));
                    confirmDialog.setMessage(res.getString(R.string.dlg_msg_delete_all_downloaded_list));
                    confirmDialog.setNegativeText(res.getString(R.string.str_cancel));
                    confirmDialog.setPositiveText(res.getString(R.string.str_delete));
                    confirmDialog.listener = new DialogBase.DialogOkListener() {
                        @Override
                        public void onOk(DialogBase dialogBase, String str) {
                            // Runs the bulk delete of finished tasks and then reloads the list.
                            deleteItems(true);
                            loadDownloadedFiles();
                        }
                    };
                    DialogHelper.showDialog(getFragmentManager(), confirmDialog);
                }
            }
        });
        closeSelectButton = (ImageButton) findView(R.id.btn_top_close);
        closeSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDeleteBar always makes the delete button visible, so while the bar is open
                // this check passes and the bar closes.
                if (deleteSelectedButton.getVisibility() == View.VISIBLE) {
                    showDeleteBar(false);
                }
            }
        });
        selectedCountText = (TextView) findView(R.id.text_top_del_count);
        deleteSelectedButton = (ImageButton) findView(R.id.btn_top_delete);
        deleteSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty label means nothing is selected, because both updateSelectionCount and
                // showDeleteBar write "" for that case. The dialog shown here has only an OK
                // button.
                if (selectedCountText.getText().toString().isEmpty()) {
                    String tag = "no_select";
                    if (DialogHelper.findDialog(getFragmentManager(), tag) == null) {
                        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(tag);
                        confirmDialog.setTitle(res.getString(R.string.dlg_delete_title));
                        confirmDialog.setMessage(res.getString(R.string.dlg_msg_no_selected_item));
                        confirmDialog.setPositiveText(res.getString(R.string.ok));
                        DialogHelper.showDialog(getFragmentManager(), confirmDialog);
                    }
                } else {
                    String tag = "delete_selected_items";
                    if (DialogHelper.findDialog(getFragmentManager(), tag) == null) {
                        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(tag);
                        confirmDialog.setTitle(res.getString(R.string.dlg_delete_title));
                        confirmDialog.setMessage(res.getString(R.string.dlg_msg_delete_item));
                        confirmDialog.setNegativeText(res.getString(R.string.str_cancel));
                        confirmDialog.setPositiveText(res.getString(R.string.str_delete));
                        // The confirm action is handed to a separate listener class that is given
                        // this fragment.
                        confirmDialog.listener = new DeleteSelectedListener(DownloadFilesFragment.this);
                        DialogHelper.showDialog(getFragmentManager(), confirmDialog);
                    }
                }
            }
        });
        checkAllButton = (ImageButton) findView(R.id.btn_top_all_check);
        checkAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons are swapped here directly. checkAll itself only changes the
                // adapter's state.
                checkAllButton.setVisibility(View.GONE);
                uncheckAllButton.setVisibility(View.VISIBLE);
                checkAll(true);
            }
        });
        uncheckAllButton = (ImageButton) findView(R.id.btn_top_all_uncheck);
        uncheckAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAllButton.setVisibility(View.VISIBLE);
                uncheckAllButton.setVisibility(View.GONE);
                checkAll(false);
            }
        });
        deleteBarLayout = (LinearLayout) findView(R.id.layout_delete);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.layout_refresh);
        // Sets the colour of the pull-to-refresh spinner.
        refreshLayout.setColorSchemeResources(R.color.url_keyword);
        refreshLayout.setOnRefreshListener(this);
        downloadRecyclerView = (RecyclerView) findView(R.id.lv);
        downloadItems = new ArrayList<>();
        // A grid with a span count of 1, so each row takes the full width.
        layoutManager = new GridLayoutManager(getActivity(),1);
        new GridLayoutManager(getActivity(), 2);
        downloadRecyclerView.setLayoutManager(layoutManager);
        // Shortens the remove animation to 100 ms, which applies to the single-row removal in
        // showDeleteDialog.
        downloadRecyclerView.getItemAnimator().setRemoveDuration(100);
        // The adapter shares downloadItems, so the clear and refill in loadDownloadedFiles
        // followed by notifyDataSetChanged is all it needs to redraw.
        downloadAdapter = new DownloadListAdapter(getActivity(), R.layout.item_downlaod, downloadItems, new DownloadListAdapter.DownloadItemActions() {
            @Override
            public void onEdit(int i, DownloadItem downloadItem) {
                showRenameDialog(i);
            }

            // In selection mode a tap toggles the row and recounts the selection. Otherwise it
            // starts playback of the tapped file.
            @Override
            public void onItemTap(int i, Object obj) {
                DownloadItem downloadItem = (DownloadItem) obj;
                if (downloadAdapter.selectionMode) {
                    downloadAdapter.toggleSelection(i);
                    int size = downloadAdapter.selectedItems.size();
                    // allSelected stays true only if no item is unchecked. For example, with 3
                    // items and 2 checked the scan stops at the unchecked one, so check-all stays
                    // visible and the label reads "2 ...". An empty list leaves allSelected true.
                    Iterator it = downloadAdapter.items.iterator();
                    boolean allSelected = true;
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (!((ParcelableModel) it.next()).checked) {
                            allSelected = false;
                            break;
                        }
                    }
                    updateSelectionCount(size, allSelected);
                    return;
                }
                // Removes ".download" so the player is given the finished file's path.
                String path = downloadItem.filePath.replace(".download", "");
                down_MainActivity.showDownloadOption = 0;
                down_MainActivity.current = 1;
                // The playlist is the listed files, so that the position handed on picks the tapped
                // file. The queue is reset before the records are set. setPendingItem runs while the
                // flag is false, and the flag is set to true only after the records are in place.
                videoRecords.clear();
                for (DownloadItem listed : downloadItems) {
                    // Each record takes the file's current lastModified and its listed size, both
                    // as strings, and keeps the order of downloadItems so that position i points
                    // at the tapped file.
                    videoRecords.add(MediaUtils.buildItem(null, listed.filePath, String.valueOf(new File(listed.filePath).lastModified()), null, String.valueOf(listed.totalSize), null, null, null));
                }
                queueManager.reset();
                flagState.setFlag(Boolean.valueOf(false));
                queueManager.setPendingItem(videoRecords);
                flagState.setFlag(Boolean.valueOf(true));
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // The player receives the path, the playlist length and the tapped index.
                intent.putExtra("path", path);
                intent.putExtra("count", downloadItems.size());
                intent.putExtra("position", i);
                startActivity(intent);
            }

            @Override
            public void onLongPress(int i, Object obj) {
                // A long press while already selecting does nothing, so an existing selection is
                // not reset by showDeleteBar.
                if (!downloadAdapter.selectionMode) {
                    showDeleteBar(true);
                }
            }

            @Override
            public void onDelete(int i, DownloadItem downloadItem) {
                showDeleteDialog(i);
            }

            // Shares the finished file through a content Uri. FileProvider needs a provider
            // declared with the authority packageName + ".provider" whose paths cover the file,
            // and otherwise getUriForFile throws IllegalArgumentException.
            @Override
            public void onShare(int i, DownloadItem downloadItem) {
                // Only the ".mp4.download" suffix is rewritten. Paths of other kinds are shared as
                // they stand.
                String path = downloadItem.filePath.replace(".mp4.download", ".mp4");
                Uri contentUri = FileProvider.getUriForFile(getActivity(),getActivity().getPackageName() + ".provider", new File(path));
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                intent.putExtra("android.intent.extra.TEXT", "Best app for video player and player\n\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                intent.putExtra("android.intent.extra.TITLE", downloadItem.fileName);
                intent.putExtra("android.intent.extra.STREAM", contentUri);
                getActivity().startActivity(Intent.createChooser(intent, "Share Video"));
            }

            @Override
            public void onPlay(int i, DownloadItem downloadItem) {
            }

            @Override
            public void onInfo(int i, DownloadItem downloadItem) {
            }
        });
        downloadAdapter.displayMode = 2;
        // The adapter is attached here once and then attached again on each call to
        // loadDownloadedFiles.
        downloadRecyclerView.setAdapter(downloadAdapter);
        // Swipe handling for the list rows.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new FileSwipeCallback(this,0,12));
        itemTouchHelper.attachToRecyclerView(downloadRecyclerView);
    }

    @Override
    public void onResume() {
        // The list is rebuilt each time the fragment resumes, so files that were added, renamed or
        // removed while it was away appear correctly.
        loadDownloadedFiles();
        super.onResume();
    }

    /**
     * Opens or closes the delete bar and always resets it to its starting state: an empty count,
     * check-all showing and the delete button visible. Selection mode then follows the show flag.
     */
    public void showDeleteBar(boolean show) {
        deleteBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        selectedCountText.setText("");
        checkAllButton.setVisibility(View.VISIBLE);
        uncheckAllButton.setVisibility(View.GONE);
        deleteSelectedButton.setVisibility(View.VISIBLE);
        if (show) {
            setSelectMode(true);
        } else {
            setSelectMode(false);
        }
    }

    /**
     * Stores the flag on the adapter and redraws every row. When the mode is turned off, the
     * selection is also cleared after the redraw is requested.
     */
    public void setSelectMode(boolean selectionMode) {
        DownloadListAdapter downloadListAdapter = downloadAdapter;
        if (downloadListAdapter != null) {
            downloadListAdapter.selectionMode = selectionMode;
            downloadListAdapter.notifyDataSetChanged();
            if (!selectionMode) {
                downloadAdapter.clearSelection();
            }
        }
    }

    /**
     * A true check clears selectedItems first and then adds every item, so no item is added twice. A
     * false check hands the work to clearSelection.
     */
    public void checkAll(boolean check) {
        DownloadListAdapter downloadListAdapter = downloadAdapter;
        if (downloadListAdapter != null) {
            if (check) {
                downloadListAdapter.selectedItems.clear();
                // Setting checked on each item lets the rows draw as checked and lets the
                // all-selected scan in onItemTap find no unchecked item. The count label is not
                // updated by this method.
                for (DownloadItem selectableItem : downloadAdapter.items) {
                    selectableItem.checked = true;
                    downloadAdapter.selectedItems.add(selectableItem);
                }
                downloadAdapter.notifyDataSetChanged();
                return;
            }
            downloadListAdapter.clearSelection();
        }
    }
}
