/*
 * Handles DownloadManager events for down_MainActivity and acts only on completions. Off the
 * downloads tab it schedules a DownloadCountRefresher to raise the completed-download badge. On
 * that tab it reloads the progress list and the completed-files list instead. Progress and update
 * events are ignored.
 */
package com.drasavik.player.allformatvideo.hdv;

import android.widget.TextView;

import app.core.DownloadItem;
import app.core.DownloadManager;
import app.core.DownloadTabsFragment;

@SuppressWarnings("ALL")
public class DownloadEventListener implements DownloadManager.DownloadListener {

        public final down_MainActivity activity;

        public DownloadEventListener(down_MainActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onTaskCompleted(DownloadItem task) {
                // Tab 2 is the downloads tab. The stored completion counter only goes up for
                // completions that finish while another tab is showing.
                if (down_MainActivity.currentTab != 2) {
                        TextView counterView = activity.bottomFileCountText;
                        if (counterView != null) {
                                // View.postDelayed runs the refresher on the UI thread after 800
                                // ms. With no badge view, the completion is not counted at all.
                                counterView.postDelayed(new DownloadCountRefresher(this), 800L);
                        }
                } else {
                        DownloadTabsFragment rootFragment = activity.downloadFragment;
                        if (rootFragment != null) {
                                // Refresh progress list
                                if (rootFragment.progressFragment != null) {
                                        rootFragment.progressFragment.refreshList();
                                }
                                // Refresh completed files list
                                if (rootFragment.filesFragment != null) {
                                        rootFragment.filesFragment.loadDownloadedFiles();
                                }
                        }
                }
        }


        @Override
        public void onProgress(DownloadItem task, int progress) {
        }

        @Override
        public void onTaskUpdated(DownloadItem task) {
        }

}
