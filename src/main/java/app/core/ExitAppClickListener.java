/*
 * Handles a tap on an exit dialog: dismisses that dialog, then finishes the owning fragment's
 * activity along with every activity below it that shares its affinity.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

public class ExitAppClickListener implements View.OnClickListener {
    public final HomeFragment owner;
    public final Dialog dialog;

    public ExitAppClickListener(HomeFragment homeScreen, Dialog dialog) {
        this.owner = homeScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.getActivity().finishAffinity();
    }
}
