package app.core;

import android.view.View;

/**
 * Slides the status report out, through the handler's message 1000.
 */
public class StatusReportClick implements View.OnClickListener {
    public final BrowserFragment fragment;

    public StatusReportClick(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handler.sendEmptyMessage(1000);
    }
}
