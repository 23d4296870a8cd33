package app.core;

/** Hands a click on a download row's delete button to the adapter's listener as onItemDelete, with the row's item. */
public class DeleteHandler implements ItemHost.ClickListener {
    public final DownloadListAdapter2 adapter;

    public DeleteHandler(DownloadListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClicked(int position, ItemHost host) {
        ((DownloadListAdapter2.DownloadItemListener) adapter.listener).onItemDelete(position, adapter.items.get(position));
    }
}
