package app.core;

import android.view.View;

/** Forwards a click on a row's edit button to the host's editListener with the row's position at click time. */
public class EditButtonClick implements View.OnClickListener {
    public final ItemHost host;

    public EditButtonClick(ItemHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.editListener.onItemClicked(host.getItemPosition(), host);
    }
}
