package app.core;

/** Hands a click on a download row's clear button to the adapter's listener as onItemClear, with the row's item. */
public class ClearHandler implements ItemHost.ClickListener {
    public final DownloadItemAdapter adapter;

    public ClearHandler(DownloadItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClicked(int position, ItemHost host) {
        ((DownloadItemAdapter.DownloadItemListener) adapter.listener).onItemClear(position, adapter.items.get(position));
    }
}
