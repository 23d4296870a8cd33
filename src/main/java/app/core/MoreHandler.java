package app.core;

/** Hands a click on a download row's more button to the adapter's listener as onItemMore, with the row's item. */
public class MoreHandler implements ItemHost.ClickListener {
    public final DownloadItemAdapter adapter;

    public MoreHandler(DownloadItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClicked(int position, ItemHost host) {
        ((DownloadItemAdapter.DownloadItemListener) adapter.listener).onItemMore(position, adapter.items.get(position));
    }
}
