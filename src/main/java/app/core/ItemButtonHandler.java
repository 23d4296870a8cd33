package app.core;

/** Hands a click on a download row's download/pause button to the adapter's listener as onItemEdit, with the row's item. */
public class ItemButtonHandler implements ItemHost.ClickListener {
    public final DownloadItemAdapter adapter;

    public ItemButtonHandler(DownloadItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClicked(int position, ItemHost host) {
        ((DownloadItemAdapter.DownloadItemListener) adapter.listener).onItemEdit(position, adapter.items.get(position));
    }
}
