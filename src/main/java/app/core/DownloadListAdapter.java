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
        super(context, layout, items, new DownloadItemListener() {
            @Override
            public void onItemClear(int i, DownloadItem item) {
            }

            @Override
            public void onItemClick(int i, DownloadItem item) {
                actions.onItemTap(i, item);
            }

            @Override
            public void onItemDelete(int i, DownloadItem item) {
                actions.onDelete(i, item);
            }

            @Override
            public void onItemEdit(int i, DownloadItem item) {
                actions.onEdit(i, item);
            }

            @Override
            public void onItemMore(int i, DownloadItem item) {
                actions.onShare(i, item);
            }

            @Override
            public void onItemHold(int i, Object item) {
                actions.onLongPress(i, item);
            }

            @Override
            public void onItemFocus(int i, Object item) {
            }
        });
    }
}
