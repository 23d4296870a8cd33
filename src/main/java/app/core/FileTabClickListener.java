package app.core;

import android.view.View;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * The bottom bar's file button: the downloads page on its files tab. Opening it resets the
 * finished-downloads badge.
 */
public class FileTabClickListener implements View.OnClickListener {
    public final down_MainActivity activity;

    public FileTabClickListener(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectDownloadTab();
        // Lights File, not Download: selectTab(3) stays on the downloads page, the pager's last, and
        // currentTab goes back to 2, the page that Back knows.
        activity.selectTab(3);
        down_MainActivity.currentTab = 2;
        if (activity.downloadFragment != null && activity.downloadFragment.viewPager != null) {
            activity.downloadFragment.viewPager.setCurrentItem(1);
        }
        activity.appPreferences.preferences.edit().putInt("noti_complete_download_count", 0).commit();
        activity.updateDownloadBadge();
    }
}
