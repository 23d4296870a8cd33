/*
 * Scan-completion listener for MediaScannerConnection; its constructor keeps nothing from the
 * VideoPlayer it receives and its callback has no body.
 */
package app.core;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.drasavik.player.allformatvideo.v_player.player.VideoPlayer;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(VideoPlayer videoPlayer) {
    }

    public void onScanCompleted(String path, Uri uri) {
    }
}
