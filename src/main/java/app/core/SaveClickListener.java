package app.core;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;

import java.io.File;

/**
 * Shows a Save/Cancel confirmation for one item. Save is handled by SaveConfirmListener, and
 * Cancel only dismisses the dialog.
 */
public class SaveClickListener implements View.OnClickListener {
    public final StatusVideoFragment.VideoAdapter adapter;
    /**
     * The same array the adapter built for this item; the confirm listener may replace element 0.
     */
    public final File[] files;

    public SaveClickListener(StatusVideoFragment.VideoAdapter adapter, File[] files) {
        this.adapter = adapter;
        this.files = files;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.DialogBuilder dialogBuilder = new DialogUtils.DialogBuilder(adapter.activity);
        AlertController.b params = dialogBuilder.params;
        params.d = "Save Video";
        params.f = "Save this Video File ?";
        SaveConfirmListener saveListener = new SaveConfirmListener(this);
        params.g = "Save";
        params.h = saveListener;
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        };
        params.i = "Cancle";
        params.j = cancelListener;
        dialogBuilder.show();
    }
}
