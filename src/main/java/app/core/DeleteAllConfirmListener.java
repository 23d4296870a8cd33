package app.core;

/**
 * The settings' "delete all downloads" confirmation: OK runs the fragment's delete of the
 * download folder off the main thread.
 */
public class DeleteAllConfirmListener implements DialogBase.DialogOkListener {
    public final MenuFragment fragment;

    public DeleteAllConfirmListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk(DialogBase sender, String option) {
        new Thread(fragment.deleteRunnable).start();
    }
}
