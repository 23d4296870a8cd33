/*
 * On Save, copies the chosen video under the public Downloads directory, into folders named by
 * down_MainActivity's settings, keeping the file name, and reports the outcome in a toast. An
 * existing file of the same name is left alone and only reported, and the dialog is cancelled in
 * every case.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

import java.io.File;
import java.io.IOException;

public class SaveConfirmListener implements DialogInterface.OnClickListener {
    public final SaveClickListener outer;

    public SaveConfirmListener(SaveClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String filePath = outer.files[0].toString();
        String fileName = outer.files[0].getName().toString();
        outer.files[0] = new File(filePath);
        StringBuilder builder = new StringBuilder();
        // The target path is Downloads/downloadFolderName/wpVideoFolderName/fileName, joined with
        // the platform separator.
        builder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        builder.append(File.separator);
        builder.append(down_MainActivity.downloadFolderName);
        builder.append(File.separator);
        builder.append(down_MainActivity.wpVideoFolderName);
        builder.append(File.separator);
        builder.append(fileName);
        // The existence check comes first, so an already saved video is never copied over.
        if (new File(builder.toString()).exists()) {
            Toast toast = Toast.makeText(this.outer.adapter.activity, "File Alrady Exits.", Toast.LENGTH_SHORT);
            // Gravity 16 centers the toast vertically.
            toast.setGravity(16, 0, 0);
            toast.show();
        } else {
            try {
                down_MainActivity.current = 1;
                outer.adapter.copyFile(outer.files[0], new File(builder.toString()), outer.adapter.activity);
                // Shown only when copyFile returns, that is when the copy worked.
                Toast toast = Toast.makeText(this.outer.adapter.activity, "Video Saved Successfully", Toast.LENGTH_SHORT);
                toast.setGravity(16, 0, 0);
                toast.show();
            } catch (IOException e) {
                // A failed copy only prints the stack trace: no toast is shown, and the dialog
                // still closes.
                e.printStackTrace();
            }
        }
        dialogInterface.cancel();
    }
}
