/*
 * Common contract for a popup that shows a ListView.
 */
package app.core;

import android.widget.ListView;

public interface ListPopup {
    void dismiss();

    ListView getListView();

    boolean isShowing();

    void show();
}
