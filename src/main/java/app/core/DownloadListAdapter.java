/*
 * Translates DownloadItemAdapter's row callbacks into the Files tab's action interface. The
 * constructor passes the parent an anonymous DownloadItemListener that captures the actions
 * object. Each row callback is forwarded to one action with the same position and item.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;

/**
 * The Files tab's adapter: DownloadItemAdapter's rows, whose clicks go to the files' actions (a
 * tap, a long press, delete, rename on the edit button and share on the more button).
 */
public class DownloadListAdapter extends DownloadItemAdapter {

    public interface DownloadItemActions {
        void onEdit(int position, DownloadItem item);

        void onItemTap(int position, Object item);

        void onLongPress(int position, Object item);

        void onDelete(int position, DownloadItem item);

        void onShare(int position, DownloadItem item);

        void onPlay(int position, DownloadItem item);

        void onInfo(int position, DownloadItem item);
    }

    public DownloadListAdapter(Context context, int layout, ArrayList<DownloadItem> items, final DownloadItemActions actions) {
        // The anonymous listener keeps a reference to actions for as long as the adapter lives.
        super(context, layout, items, new DownloadItemListener() {
            // The actions interface has no clear counterpart, so a clear-button click does nothing
            // here.
            @Override
            public void onItemClear(int position, DownloadItem item) {
            }

            @Override
            public void onItemClick(int position, DownloadItem item) {
                actions.onItemTap(position, item);
            }

            @Override
            public void onItemDelete(int position, DownloadItem item) {
                actions.onDelete(position, item);
            }

            @Override
            public void onItemEdit(int position, DownloadItem item) {
                actions.onEdit(position, item);
            }

            @Override
            public void onItemMore(int position, DownloadItem item) {
                // The more button leads straight to share, not to a menu.
                actions.onShare(position, item);
            }

            @Override
            public void onItemHold(int position, Object item) {
                // The item arrives as an Object, matching the untyped hold and focus callbacks of
                // ItemListener.
                actions.onLongPress(position, item);
            }

            // Focus events are dropped.
            @Override
            public void onItemFocus(int position, Object item) {
            }
        });
    }
}
