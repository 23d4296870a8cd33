/*
 * Shows the list of unfinished downloads with a combined progress header and a floating menu that
 * starts, pauses or cancels all of them. When the activity is created, the fragment binds or
 * rebinds its presenter, wires the menu buttons and the RecyclerView adapter, and registers as a
 * download manager listener; onDestroyView unregisters it. refreshList rebuilds the list from the
 * database on resume and after bulk actions. Progress, update and completion callbacks patch the
 * shared adapter directly. updateTotalProgress recomputes the header after these changes. Bulk
 * actions, item edits, progress and completion also notify an optional DownloadListener.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.drasavik.player.allformatvideo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadStatusFragment extends BaseFragment implements ConnectivityReceiver.Listener, DownloadManager.DownloadListener, DownloadStatusPresenter.Listener {

    public RecyclerView recyclerView;
    /**
     * The backing list handed to the adapter. refreshList clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    public ArrayList<DownloadItem> items;
    public FloatingActionMenu floatingMenu;
    public LinearLayoutManager layoutManager;
    public FloatingActionButton downloadAllButton, pauseAllButton, cancelAllButton;
    /**
     * Optional; when it is null, list changes are not reported onward.
     */
    public DownloadStatusFragment.DownloadListener downloadListener;
    /**
     * Static, so every instance of this fragment shares one adapter, and each onActivityCreated
     * replaces it.
     */
    public static DownloadItemAdapter downloadAdapter;
    public DownloadStatusPresenter presenter;
    public TextView totalText;
    public FrameLayout totalLayout;
    public ProgressBar progressBar;
    public Paint paint = new Paint();

    public interface DownloadListener {
        void onDownloadListChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download_status;
    }

    @Override
    public void onInitViews(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If this fragment already has a presenter, only the presenter's weak listener reference
        // is repointed at this fragment, after the old reference is cleared.
        DownloadStatusPresenter current = presenter;
        if (current == null) {
            presenter = new DownloadStatusPresenter(baseActivity, this);
        } else {
            WeakReference<DownloadStatusPresenter.Listener> listenerRef = current.listenerRef;
            if (listenerRef != null) {
                listenerRef.clear();
            }
            current.listenerRef = new WeakReference<>(this);
        }

        floatingMenu = (FloatingActionMenu) findView(R.id.button_floating_menu);
        downloadAllButton = (FloatingActionButton) findView(R.id.sub_floating_menu_download_all);
        downloadAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseMenu(false);
                // Each item is set to state 1 and saved before its download starts. With a null or
                // empty list, the button only closes the menu.
                if (items != null && items.size() > 0) {
                    for (DownloadItem downloadItem : items) {
                        downloadItem.state = 1;
                        taskStore.update(downloadItem);
                        downloader.startDownload(downloadItem.downloadId);
                    }
                    refreshList();
                    if (downloadListener != null) {
                        downloadListener.onDownloadListChanged();
                    }
                    Toast.makeText(getContext(), "All Videos Downloading...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pauseAllButton = (FloatingActionButton) findView(R.id.sub_floating_menu_pause_all);
        pauseAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseMenu(false);
                // Running downloads are cancelled before the stored tasks are updated, so the
                // reload in refreshList reads the new states.
                downloader.cancelAll(null);
                taskStore.pauseAllTasks();
                refreshList();
                if (downloadListener != null) {
                    downloadListener.onDownloadListChanged();
                }
                Toast.makeText(getContext(), "All Videos Paused...", Toast.LENGTH_SHORT).show();
            }
        });
        cancelAllButton = (FloatingActionButton) findView(R.id.sub_floating_menu_cancel_all);
        cancelAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseMenu(false);
                downloader.cancelAll(null);
                if (items != null && items.size() > 0) {
                    // Holds the task store's lock, the same lock refreshList holds while querying,
                    // so a refreshList query cannot run in the middle of this deletion loop.
                    synchronized (taskStore) {
                        for (DownloadItem item : items) {
                            DownloadItem.deleteTask(AppDatabase.database, item);
                        }
                    }
                }
                refreshList();
                if (downloadListener != null) {
                    downloadListener.onDownloadListChanged();
                }
                Toast.makeText(getContext(), "All Videos Cancel Download...", Toast.LENGTH_SHORT).show();
            }
        });

        totalLayout = (FrameLayout) findView(R.id.layout_down_total);
        totalText = (TextView) findView(R.id.text_down_total);
        progressBar = (ProgressBar) findView(R.id.progress_down_total);

        // init recyclerview
        recyclerView = (RecyclerView) findView(R.id.lv);
        items = new ArrayList<>();
        // A grid with one column lays the items out as a single vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getItemAnimator().setRemoveDuration(500);
        recyclerView.getItemAnimator().setAddDuration(300);
        // With a zero change duration, progress rebinds show at once without a change animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        downloadAdapter = new DownloadItemAdapter(getActivity(), R.layout.item_downlaod, items, new DownloadItemAdapter.DownloadItemListener() {
            @Override
            public void onItemMore(int position, DownloadItem item) {
            }

            @Override
            public void onItemClick(int position, DownloadItem item) {
            }

            @Override
            public void onItemDelete(int position, DownloadItem item) {
            }

            @Override
            public void onItemHold(int position, Object object) {
                DownloadItem item = (DownloadItem) object;
            }

            @Override
            public void onItemFocus(int position, Object object) {
                DownloadItem item = (DownloadItem) object;
            }

            @Override
            public void onItemClear(int position, DownloadItem item) {
            }

            @Override
            public void onItemEdit(int position, DownloadItem item) {
                Context activity = getActivity();
                // Uses the connectivity system service. With no active or connected network, only
                // a message dialog is shown and the item is left unchanged.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity"))
                        .getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    showMessage(res.getString(R.string.dlg_msg_check_network));
                } else {
                    // Any state but 3 sets downloadStartAt to 1.
                    if (item.state != 3) {
                        item.downloadStartAt = 1;
                    }
                    downloadAdapter.notifyItemRangeChanged(position, 1);

                    // States other than 1 and 3 start the download and become 1; states 1 and 3
                    // are stopped and become 4. Example: an item in state 4 restarts, while an
                    // item in state 1 is paused.
                    if (item.state != 3 && item.state != 1) {
                        downloader.startDownload(item.downloadId);
                        item.state = 1;
                    } else {
                        // stop the running task and take the item off the download queue
                        DownloadManager manager = downloader;
                        String url = item.downloadId;
                        synchronized (DownloadManager.downloadMap) {
                            // Removing and cancelling the task happen under the map's lock, so no
                            // other holder of that lock sees the entry between the two steps.
                            AsyncTask task = (DownloadTask) DownloadManager.downloadMap.remove(url);
                            if (task != null) {
                                task.cancel(true);
                            }
                        }
                        synchronized (manager.urlSet) {
                            manager.urlSet.remove(url);
                        }
                        item.state = 4;
                        manager.taskStore.update(item);
                        manager.updateNotification(item);
                        item.state = 4;
                        Toast.makeText(getActivity(), "Paused video...", Toast.LENGTH_SHORT).show();
                    }
                    // Saved through the fragment's store after either branch, so the new state is
                    // persisted in the started case as well.
                    taskStore.update(item);
                    if (downloadListener != null) {
                        downloadListener.onDownloadListChanged();
                    }
                }
            }
        });
        recyclerView.setAdapter(downloadAdapter);

        // setup item interaction.
        ItemTouchHelper itemSetup = new ItemTouchHelper(new DownloadSwipeCallback(this, 0, 12));
        itemSetup.attachToRecyclerView(recyclerView);

        // The contains check keeps a repeated onActivityCreated on the same instance from
        // registering it twice.
        if (!downloader.listeners.contains(this)) {
            downloader.listeners.add(this);
        }
    }

    /** The views that onActivityCreated set up are gone, so task events stop reaching them. */
    @Override
    public void onDestroyView() {
        downloader.listeners.remove(this);
        super.onDestroyView();
    }

    /**
     * Every call in this file passes false, which closes the menu with animation; a true argument
     * leaves the menu as it is.
     */
    public final void collapseMenu(boolean animate) {
        if (!animate) {
            floatingMenu.close(true);
        }
    }

    @Override
    public void onProgress(DownloadItem item, int progress) {
        if (downloadAdapter != null) {
            // Progress for an item the adapter does not hold adds it, so downloads started
            // elsewhere appear without a full reload.
            if (downloadAdapter.containsItem(item)) {
                downloadAdapter.updateItem(item);
            } else {
                downloadAdapter.addItem(item);
            }
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        updateTotalProgress();
        if (downloadListener != null)
            downloadListener.onDownloadListChanged();
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }

    @Override
    public void onTaskUpdated(DownloadItem item) {
        if (downloadAdapter != null) {
            downloadAdapter.addItem(item);
        }
        if (recyclerView != null) {
            // Any task update means at least one row exists, so the list is made visible.
            recyclerView.setVisibility(View.VISIBLE);
        }
        updateTotalProgress();
    }

    @Override
    public void onTaskCompleted(DownloadItem item) {
        if (item == null)
            return;
        // Items are matched by downloadId, which is used as the URL key when removing from the
        // adapter.
        final String url = item.downloadId;
        if (downloadAdapter != null)
            downloadAdapter.removeItemByUrl(url);

        // The list is hidden once the adapter has no items left.
        if (recyclerView != null && downloadAdapter.items.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
        }
        updateTotalProgress();

        if (downloadListener != null) {
            downloadListener.onDownloadListChanged();
        }
    }

    public void refreshList() {
        // Does nothing until onActivityCreated has created the list, the adapter and the
        // RecyclerView, so an earlier onResume leaves the screen unchanged.
        if (items != null && downloadAdapter != null && recyclerView != null) {
            items.clear();
            ArrayList<DownloadItem> tempItems = new ArrayList<DownloadItem>();
            List<DownloadItem> storedItems;
            synchronized (taskStore) {
                // Returns all stored tasks, newest first by download_start_at; items in state 5
                // are then dropped. Example: stored states 1, 5 and 4 leave two rows.
                storedItems = DownloadItem.queryTasks(AppDatabase.database,
                        null, null, null, null, null, "download_start_at DESC", null);
            }
            tempItems.addAll(storedItems);
            for (DownloadItem dataItem : tempItems) {
                if (dataItem.state != 5)
                    items.add(dataItem);
            }
            downloadAdapter.showDownCount = prefs.preferences.getBoolean("joined_trend", false);
            downloadAdapter.notifyDataSetChanged();
            // An empty result hides both the list and the floating menu.
            boolean hide = items.size() <= 0;
            recyclerView.setVisibility(hide ? View.GONE : View.VISIBLE);
            updateTotalProgress();
            floatingMenu.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onNetworkStateChanged(int error) {
        // Reacts only while downloads are queued. Code 7003 always pauses everything and shows the
        // network message. Code 7002 does the same with the Wi-Fi message, but only when the
        // "use_cellular_data" preference is false.
        if (downloader != null
                && !downloader.isDownloadQueueEmpty()) {
            switch (error) {
                case 7003:
                    showMessage(res.getString(R.string.dlg_msg_check_network));
                    if (downloader != null)
                        downloader.cancelAll(null);
                    taskStore.pauseAllTasks();
                    refreshList();
                    break;
                case 7002:
                    if (!prefs.preferences.getBoolean("use_cellular_data", false)) {
                        showMessage(res.getString(R.string.dlg_msg_check_wifi));
                        if (downloader != null)
                            downloader.cancelAll(null);
                        taskStore.pauseAllTasks();
                        refreshList();
                    }
                    break;
            }
        }
    }

    public void showMessage(String msg) {
        // Only one dialog tagged "MessageDialog" is shown at a time, so repeated events do not
        // stack dialogs.
        if (DialogHelper.findDialog(getFragmentManager(), "MessageDialog") == null) {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance("MessageDialog");
            confirmDialog.setTitle(res.getString(R.string.download));
            confirmDialog.setPositiveText(res.getString(R.string.ok));
            confirmDialog.setMessage(msg);
            DialogHelper.showDialog(getFragmentManager(), confirmDialog);
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so changes made while the fragment was hidden are shown.
        refreshList();
        super.onResume();
    }

    public void updateTotalProgress() {
        // Skipped until onActivityCreated has found the header views.
        if (totalLayout != null) {
            if (downloadAdapter != null
                    && downloadAdapter.items != null
                    && downloadAdapter.items.size() > 0) {
                // Sums over the adapter's items, not the items list. Example: totals of 400 and
                // 600 bytes with 100 and 200 remaining give the text "300 / 1000" in formatSize
                // units. The bar counts in KB, so sizes past 2 GB fit its int range.
                long totalBytes = 0, remainedBytes = 0;
                for (DownloadItem item : downloadAdapter.items)
                    totalBytes += item.totalSize;
                for (DownloadItem item : downloadAdapter.items)
                    remainedBytes += item.remainSize;
                if (remainedBytes <= 0) {
                    totalText.setText("Downloading...");
                } else {
                    String remain = BitmapUtils.formatSize(remainedBytes);
                    String total = BitmapUtils.formatSize(totalBytes);
                    totalText.setText(remain + " / " + total);
                }
                // Example: 3,145,728 total bytes give a bar maximum of 3072.
                progressBar.setMax((int) (totalBytes / 1024));
                progressBar.setProgress((int) (remainedBytes / 1024));
                totalLayout.setVisibility(View.VISIBLE);
            } else {
                // With no adapter items, both the header and the floating menu are hidden.
                totalLayout.setVisibility(View.GONE);
                floatingMenu.setVisibility(View.GONE);
            }
        }
    }
}
