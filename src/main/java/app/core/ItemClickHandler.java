package app.core;

/** Hands a click on a download row's row to the adapter's listener as onItemClick, with the row's item. */
public class ItemClickHandler implements ItemHost.ClickListener {
    public final DownloadListAdapter2 adapter;

    public ItemClickHandler(DownloadListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClicked(int position, ItemHost host) {
        ((DownloadListAdapter2.DownloadItemListener) adapter.listener).onItemClick(position, adapter.items.get(position));
    }
}
