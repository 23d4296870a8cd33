package app.core;

/** Hands a click on a download row's download/pause button to the adapter's listener as onItemEdit, with the row's item. */
public class ItemButtonHandler implements ItemHost.ClickListener {
    public final DownloadListAdapter2 adapter;

    public ItemButtonHandler(DownloadListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClicked(int position, ItemHost host) {
        ((DownloadListAdapter2.DownloadItemListener) adapter.listener).onItemEdit(position, adapter.items.get(position));
    }
}
