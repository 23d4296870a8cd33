/*
 * On OK, opens the system settings screen for this app's own package. The URI is built from the
 * scheme "package" and the package name with no fragment, which is the form the app-details
 * settings action takes.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/** Opens the app's page in the system settings, where its permissions are granted. */
public class PermissionSettingsListener implements DialogBase.DialogOkListener {
    public final down_MainActivity activity;

    public PermissionSettingsListener(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(DialogBase sender, String option) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
