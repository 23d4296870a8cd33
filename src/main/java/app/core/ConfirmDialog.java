/*
 * Builds an alert dialog from fields set before it shows. newInstance stores the tag, the setters
 * fill in the text, and onCreateDialog reads them all when the dialog is created. Set the texts
 * before showing; changes made after onCreateDialog are not read until the dialog is created
 * again.
 */
package app.core;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with an OK button and an optional cancel button; each button shows only once its text
 * is set. OK tells listener, cancel tells cancelListener, with the dialog's tag.
 */
public class ConfirmDialog extends DialogBase {
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public DialogOkListener listener;
    public DialogCancelListener cancelListener;

    public static ConfirmDialog newInstance(String tag) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setDialogTag(tag);
        return dialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
    }

    public void setNegativeText(String text) {
        this.negativeText = text;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setTitle(title).setMessage(message);
        if (positiveText != null) {
            // The listener is read when the button is pressed, so it can be set after creation.
            // With a null listener the button just closes the dialog.
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                if (listener != null) listener.onOk(this, dialogTag);
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> {
                if (cancelListener != null) cancelListener.onCancel(this, dialogTag);
            });
        }
        return builder.create();
    }
}
