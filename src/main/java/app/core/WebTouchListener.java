package app.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the web view's touches to the browser's gesture detector and leaves them to the web view.
 */
public class WebTouchListener implements View.OnTouchListener {
    public final BrowserFragment fragment;

    public WebTouchListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.gestureDetector.onTouchEvent(event);
        return false;
    }
}
