package app.core;

import android.view.View;

/**
 * Steps the web view back through its history.
 */
public class BackClick implements View.OnClickListener {
    public final BrowserFragment fragment;

    public BackClick(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBackIfPossible();
    }
}
