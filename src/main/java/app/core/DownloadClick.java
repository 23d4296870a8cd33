package app.core;

import android.view.View;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * The browser's download button: opens the panel of the videos detected so far, if there are any.
 */
public class DownloadClick implements View.OnClickListener {
    public final BrowserFragment fragment;

    public DownloadClick(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        down_MainActivity activity = (down_MainActivity) fragment.getActivity();
        if (activity != null && activity.readyDownloadItems != null && !activity.readyDownloadItems.isEmpty()) {
            activity.setReadyPanelVisible(true);
        }
    }
}
