/*
 * Picks a picture from AppState.pictureFiles by the "pos" extra and shows it with Glide. On
 * request it copies the picture into the public Downloads folder and asks the media scanner to
 * index the copy. The result is shown as a centred toast: saved, already present, or failed.
 */
package com.drasavik.player.allformatvideo.hdv.WhatsappStatues;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import app.core.AppState;

/**
 * Shows one status picture of AppState.pictureFiles full screen (extras "Pic", its path, and
 * "pos", its index) and saves it into Downloads/downloadFolderName/wpImageFolderName/.
 */
public class Picture_Activity extends Activity {
    /** 0 when opened from the status pictures. */
    public static int sourceType = 0;
    public File picture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // With no pos extra the first picture is shown. pos must be a valid index into the shared
        // list, which must already be filled when this activity starts.
        picture = AppState.pictureFiles.get(getIntent().getIntExtra("pos", 0));
        Glide.with(this).load(Uri.fromFile(picture)).into((ImageView) findViewById(R.id.iv_picture));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePicture();
            }
        });
    }

    /** Like the status videos: an existing file of the same name is never overwritten. */
    public void savePicture() {
        // The copy keeps the source file's name, so saving the same status twice finds the first
        // copy and stops.
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                down_MainActivity.downloadFolderName + File.separator + down_MainActivity.wpImageFolderName
                        + File.separator + picture.getName());
        String message = "File Alrady Exits.";
        if (!target.exists()) {
            try {
                // FileUtils.copyFile creates missing parent folders, so the first save also
                // creates the target folders.
                FileUtils.copyFile(picture, target);
                // The scan broadcast makes the copy visible to gallery apps without waiting for a
                // full rescan.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                message = "Image Saved Successfully";
            } catch (IOException e) {
                message = "Image not saved: " + e.getMessage();
            }
        }
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }
}
