package app.core;

import android.view.View;
import android.widget.TextView;

/** Hides the view that blocks taps while a screen opens. */
public class HideViewTask implements Runnable {
    public final TextView view;

    public HideViewTask(TextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
