package app.core;

import android.view.View;

/** Forwards a click on a row's more button to the host's moreListener with the row's position at click time. */
public class MoreButtonClick implements View.OnClickListener {
    public final ItemHost host;

    public MoreButtonClick(ItemHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.moreListener.onItemClicked(host.getItemPosition(), host);
    }
}
