/*
 * Forwards a view click to the host's click listener, passing the host's current item position and
 * the host itself.
 */
package app.core;

import android.view.View;

public class ItemClickForwarder implements View.OnClickListener {
    public final ItemHost host;

    public ItemClickForwarder(ItemHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.clickListener.onItemClicked(host.getItemPosition(), host);
    }
}
