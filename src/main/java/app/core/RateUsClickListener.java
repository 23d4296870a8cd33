package app.core;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The exit dialog's "rate us": closes the dialog and opens the app's store page (the web page when
 * no store app is there).
 */
public class RateUsClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;
    public final Dialog dialog;

    public RateUsClickListener(HomeFragment homeFragment, Dialog dialog) {
        this.homeFragment = homeFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String packageName = homeFragment.getActivity().getPackageName();
        try {
            homeFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            homeFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
