package app.core;

/** Hands a click on a download row's delete button to the adapter's listener as onItemDelete, with the row's item. */
public class DeleteHandler implements ItemHost.ClickListener {
    public final DownloadItemAdapter adapter;

    public DeleteHandler(DownloadItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClicked(int position, ItemHost host) {
        ((DownloadItemAdapter.DownloadItemListener) adapter.listener).onItemDelete(position, adapter.items.get(position));
    }
}
