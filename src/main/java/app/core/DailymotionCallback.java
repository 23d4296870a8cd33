package app.core;

/**
 * Hands the video URL that DailymotionTask found to the browser's listener, for the page showing.
 */
public class DailymotionCallback {
    public final BrowserFragment fragment;

    public DailymotionCallback(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    public void onVideoFound(String url) {
        if (fragment.listener != null) {
            ((HomeFragment.DownloadHostCallback) fragment.listener).handleIncomingLink(fragment.currentUrl, url);
        }
    }
}
