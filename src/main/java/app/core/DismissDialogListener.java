/*
 * Closes a permission dialog on its cancel button; the activity it holds is not called, so nothing
 * further happens.
 */
package app.core;

import android.content.DialogInterface;

import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

/** Cancel of the player's permission dialogs. */
public class DismissDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is not checked.
        dialog.dismiss();
    }
}
