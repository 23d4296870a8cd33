/*
 * Listener for the details dialog's OK button; it stores nothing and does no work, so the click
 * only closes the dialog.
 */
package app.core;

import android.content.DialogInterface;

public class PopupDetailsOkListener implements DialogInterface.OnClickListener {

    public PopupDetailsOkListener(VideoPopupMenuListener videoPopupMenuListener) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
