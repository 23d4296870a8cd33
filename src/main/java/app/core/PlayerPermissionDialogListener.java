/*
 * Dismisses the dialog first, then picks one settings screen by the action string. Any action
 * other than "first" takes the notification branch.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

/**
 * OK of the player's permission dialogs: "first" opens the overlay permission settings (the
 * result comes back on request 5469), "second" the app's notification settings.
 */
public class PlayerPermissionDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String action;

    public PlayerPermissionDialogListener(MainActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The same package URI is used for the overlay screen and for the app-details fallback.
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        if ("first".equals(action)) {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri), 5469);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
        } else {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri));
        }
    }
}
