/*
 * Adds one to the completed-download count stored under "noti_complete_download_count", saving it
 * with a synchronous commit, and then redraws the badge and the download counts on the listener's
 * activity. DownloadEventListener posts it on the badge view.
 */
package com.drasavik.player.allformatvideo.hdv;

import app.core.AppPreferences;

// Bumps the completed-download counter and refreshes the badge
@SuppressWarnings("ALL")
public class DownloadCountRefresher implements Runnable {

        public final DownloadEventListener listener;

        public DownloadCountRefresher(DownloadEventListener listener) {
                this.listener = listener;
        }

        @Override
        public final void run() {
                AppPreferences p = listener.activity.appPreferences;

                int currentCount = p.preferences.getInt("noti_complete_download_count", 0) + 1;
                p.preferences.edit().putInt("noti_complete_download_count", currentCount).commit();
                listener.activity.updateDownloadBadge();
                listener.activity.refreshDownloadCounts();
        }
}
