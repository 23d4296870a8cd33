package app.core;

import android.view.View;

/** Forwards a click on a row's delete button to the host's deleteListener with the row's position at click time. */
public class DeleteButtonClick implements View.OnClickListener {
    public final ItemHost host;

    public DeleteButtonClick(ItemHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.deleteListener.onItemClicked(host.getItemPosition(), host);
    }
}
