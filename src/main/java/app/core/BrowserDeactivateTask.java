package app.core;

import android.view.View;

/**
 * Runs as a posted task. Hides the start-download button that ShowAnimationTask showed.
 */
public class BrowserDeactivateTask implements Runnable {
    public final BrowserFragment fragment;

    public BrowserDeactivateTask(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startDownloadButton.clearAnimation();
        fragment.startDownloadButton.setVisibility(View.GONE);
    }
}
