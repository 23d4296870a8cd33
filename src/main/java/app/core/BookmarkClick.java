package app.core;

import android.text.TextUtils;
import android.view.View;

/**
 * The browser's bookmark box: checking it saves the page showing as a bookmark (BookmarkTask),
 * unchecking it removes that bookmark.
 */
public class BookmarkClick implements View.OnClickListener {
    public final BrowserFragment fragment;

    public BookmarkClick(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = fragment.currentUrl;
        if (TextUtils.isEmpty(url)) {
            fragment.bookmarkCheck.setChecked(false);
        } else if (fragment.bookmarkCheck.isChecked()) {
            Bookmark bookmark = new Bookmark();
            bookmark.url = url;
            bookmark.title = fragment.pageTitle;
            fragment.new BookmarkTask().execute(bookmark);
        } else {
            synchronized (fragment.lock) {
                Database.deleteBookmark(url);
            }
        }
    }
}
