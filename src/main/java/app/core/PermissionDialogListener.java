/*
 * Dismisses the dialog, then asks the system again for read and write access to external storage
 * through the fragment. The answer therefore arrives in that fragment's permission-result callback
 * with request code 1.
 */
package app.core;

import android.content.DialogInterface;

/** Grant of the storage-permission dialog: asks for the permission again. */
public class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final VideoFoldersFragment fragment;
    public final String request;

    public PermissionDialogListener(VideoFoldersFragment fragment, String request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }
}
