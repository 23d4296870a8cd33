package app.core;

import androidx.fragment.app.DialogFragment;

/** The app's dialogs: each shows under its own tag and reports its choice to a listener. */
public class DialogBase extends DialogFragment {
    public String dialogTag;

    public interface DialogOkListener {
        void onOk(DialogBase sender, String option);
    }

    public interface DialogCancelListener {
        void onCancel(DialogBase sender, String option);
    }

    public void setDialogTag(String tag) {
        this.dialogTag = tag;
    }
}
