/*
 * Click listener holding a BrowserFragment; each click asks that fragment's webView to load its
 * current page again.
 */
package app.core;

import android.view.View;

/**
 * Reloads the page showing.
 */
public class RefreshClick implements View.OnClickListener {
    public final BrowserFragment fragment;

    public RefreshClick(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.webView.reload();
    }
}
