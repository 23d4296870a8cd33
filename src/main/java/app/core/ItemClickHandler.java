package app.core;

/** Hands a click on a download row's row to the adapter's listener as onItemClick, with the row's item. */
public class ItemClickHandler implements ItemHost.ClickListener {
    public final DownloadItemAdapter adapter;

    public ItemClickHandler(DownloadItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClicked(int position, ItemHost host) {
        ((DownloadItemAdapter.DownloadItemListener) adapter.listener).onItemClick(position, adapter.items.get(position));
    }
}
