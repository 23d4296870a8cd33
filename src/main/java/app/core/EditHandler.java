package app.core;

/** Hands a click on a download row's edit button to the adapter's listener as onItemEdit, with the row's item. */
public class EditHandler implements ItemHost.ClickListener {
    public final DownloadItemAdapter adapter;

    public EditHandler(DownloadItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClicked(int position, ItemHost host) {
        ((DownloadItemAdapter.DownloadItemListener) adapter.listener).onItemEdit(position, adapter.items.get(position));
    }
}
