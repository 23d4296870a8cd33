package app.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the browser's address text opens the home page's URL input.
 */
public class UrlTouchListener implements View.OnTouchListener {
    public final BrowserFragment fragment;

    public UrlTouchListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && fragment.listener != null) {
            ((HomeFragment.DownloadHostCallback) fragment.listener).homeFragment.setUrlInputVisible(true);
        }
        return true;
    }
}
