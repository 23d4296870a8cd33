package app.core;

import android.content.DialogInterface;

import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

/** OK of the "can't be played" dialog: closes the player. */
public class ErrorDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ErrorDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.closePlayer();
    }
}
