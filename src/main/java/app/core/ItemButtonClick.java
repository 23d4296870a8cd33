package app.core;

import android.view.View;

/** Forwards a click on a row's download/pause button to the host's itemButtonListener with the row's position at click time. */
public class ItemButtonClick implements View.OnClickListener {
    public final ItemHost host;

    public ItemButtonClick(ItemHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.itemButtonListener.onItemClicked(host.getItemPosition(), host);
    }
}
