package app.core;

/**
 * The OK of the "delete selected" dialog: deletes the Files tab's selected files.
 */
public class DeleteSelectedListener implements DialogBase.DialogOkListener {
    public final DownloadFilesFragment fragment;

    public DeleteSelectedListener(DownloadFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk(DialogBase dialog, String tag) {
        fragment.deleteItems(false);
    }
}
