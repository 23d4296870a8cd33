package app.core;

import android.view.View;

/** Forwards a click on a row's clear button to the host's clearListener with the row's position at click time. */
public class ClearButtonClick implements View.OnClickListener {
    public final ItemHost host;

    public ClearButtonClick(ItemHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.clearListener.onItemClicked(host.getItemPosition(), host);
    }
}
