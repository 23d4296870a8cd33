/*
 * Hosts the full-screen video player. It works out a file path from the launching Intent and hands
 * it to VideoPlayer, then reacts to the player's callbacks. The path comes from one of three
 * places: a hand-back from a background service, an in-app playlist launch, or a Uri from another
 * app that is resolved through the storage, downloads, media and content providers. The playback
 * state in resumePosition, playlistPosition, playlistCount and currentPath is shared by the
 * lifecycle methods, the player callbacks and the hand-off to the floating and notification
 * services, which receive it as Intent extras before the activity finishes. onCreate must run
 * first: it builds the runnables, preferences and toolbar, then either loads the video or requests
 * storage permission and loads once it is granted. For in-app launches DownloadHelper keeps a row
 * per path with a stop position and a favorite flag; the row is read on load and written on back,
 * previous and next.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.appcompat.widget.Toolbar;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.player.VideoPlayer;
import com.drasavik.player.allformatvideo.v_player.service.DummyNotification;
import com.drasavik.player.allformatvideo.v_player.service.FloatingVideoView;
import com.drasavik.player.allformatvideo.v_player.service.NotificationService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

import app.core.AppPrefs;
import app.core.BaseActivity;
import app.core.BitmapUtils;
import app.core.BackPressClickListener;
import app.core.DismissDialogListener;
import app.core.DownloadHelper;
import app.core.ErrorDialogListener;
import app.core.FileUtils2;
import app.core.PlayerPermissionDialogListener;
import app.core.ServiceUtils;
import app.core.SpeedMenuDismissListener;
import app.core.SpeedMenuItemListener;
import app.core.StartPlaybackRunnable;
import app.core.VideoPlayerListener;
import app.core.ZoomClickListener;

/**
 * Implements VideoPlayerListener to receive the player's events, and OnAudioFocusChangeListener so
 * that onResume can pass this activity to requestAudioFocus and closePlayer and onPause can
 * abandon it.
 */
public class MainActivity extends BaseActivity implements VideoPlayerListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Both permissions are requested together under request code 10. onRequestPermissionsResult
     * only checks the first grant result, so READ_EXTERNAL_STORAGE alone decides whether loading
     * goes ahead.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * hideSeekRunnable is posted on handler, while playRunnable and hideZoomRunnable are posted on
     * delayHandler. All three are created in onCreate and are null before it.
     */
    public Runnable hideSeekRunnable, playRunnable, hideZoomRunnable;
    /**
     * Last dimensions reported by onVideoSizeChanged; startOverlayService forwards them to the
     * floating service as the Width and Height extras.
     */
    public float videoHeight, videoWidth;
    /**
     * Created in loadIntentVideo, so they stay null if storage permission is never granted;
     * onDestroy wraps its use of dummyIntent in a catch.
     */
    public Intent dummyIntent, notificationIntent, floatIntent;
    public Button zoomButton;
    public LinearLayout doubleTapLayout;
    public VideoPlayer videoPlayer;
    public boolean fullScreen;
    public TextView leftSeekText, rightSeekText, forwardText, backText;
    /**
     * Index into the DownloadHelper playlist. It is boxed and is only assigned on the service and
     * in-app routes of loadIntentVideo. On the other-app route it stays null, and the methods that
     * unbox it are guarded by fromOtherApp or are not called there.
     */
    public Integer playlistPosition;
    /**
     * Set in onPrepared. While it is still 0, the test duration - 1000 > position used when saving
     * a stop position is false for any position of zero or more, so 0 is stored.
     */
    public Integer duration = 0;
    public Uri intentUri;
    /**
     * Overwritten with the last path segment of currentPath each time a video is loaded.
     */
    public String currentTitle = "Bulls eye.mp4", currentPath;
    public AppPrefs appPrefs;
    /**
     * resumePosition is in milliseconds. It comes from the service's duration extra, the stored
     * stop position, or the player in onPause, and onPrepared and onResume seek to it. backSeek
     * and forwardSeek count the seconds shown in the double-tap labels.
     */
    public int backSeek = 0, resumePosition = 0, playlistCount;
    public DownloadHelper downloadHelper;
    /**
     * Carries only hideSeekRunnable; animateSeek clears all of its messages on each tap.
     */
    public final Handler handler = new Handler();
    public int forwardSeek = 0;
    public boolean isFullHd = false;
    /**
     * Set when a nonzero stop position is restored; onPlaybackStarted consumes it once to show the
     * resume panel.
     */
    public boolean hasStopPosition = false;
    /**
     * True when the activity was opened with a Uri rather than app extras. That route creates no
     * DownloadHelper, hides the favorite item and skips stop-position saving and playlist
     * navigation.
     */
    public boolean fromOtherApp = false;
    /**
     * onError acts only when errorCount reaches 1; loadVideoAt sets it back to 0.
     */
    public int unusedCounter = 0, errorCount = 0;
    public SharedPreferences preferences;
    /**
     * pausedAt is the time of the last onPause, which onResume compares against a 1000 ms window.
     * The two delay values are first-run timestamps kept in preferences.
     */
    public long pausedAt, adDelayFullScreen, adDelayOnPaused;
    /**
     * Created at the end of loadIntentVideo and reused by every detectHdVideo call.
     */
    public MediaMetadataRetriever retriever;
    /**
     * Set by closePlayer so that the onPause triggered by finish() does not save a position or
     * release resources a second time; onResume clears it.
     */
    public boolean exiting = false;
    /**
     * resumeOnFocus records that a focus loss paused playback. serviceStarted tells onDestroy that
     * a service took over playback. isLandscape compares the video's shape with the screen's.
     * inFavorites means the path already has a row. previousVideo is the preference flag read in
     * onCreate and written by startOverlayService.
     */
    public boolean isFavorite = false, resumeOnFocus = false,
            serviceStarted = false, isLandscape = false, inFavorites = false,
            unusedFlag = false, previousVideo;
    public float playbackSpeed = 1f;
    public AudioManager audioManager;
    public MenuItem downloadMenuItem, favoriteMenuItem;
    public long fileSize;

    /**
     * Registered in onResume and unregistered in onPause or closePlayer. It pauses playback when
     * the system reports that audio output is about to become noisy, such as when headphones are
     * unplugged, but only if something is playing.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check on the action comes first, so a broadcast without an action cannot
            // throw here.
            if (intent.getAction() != null && intent.getAction().equals(
                    AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                    && videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
        }
    };
    public String speedLabel = "1.00X";
    /**
     * Carries playRunnable and hideZoomRunnable. onPause and closePlayer clear it wholesale, which
     * cancels both at once.
     */
    public final Handler delayHandler = new Handler();

    @Override
    public void onPrepared(VideoPlayer player) {
        // Playback starts 50 ms later through delayHandler. Any removeCallbacksAndMessages on
        // delayHandler in that window drops the pending play. This includes calls from onPause
        // and closePlayer.
        delayHandler.postDelayed(playRunnable, 50);
        // The seek is issued immediately while play waits 50 ms, so playback begins at
        // resumePosition, for example at 42000 ms when a stop position of 42000 was restored.
        player.seekTo(resumePosition);
        player.setmTitle(currentTitle);
        // Puts DummyNotification into the foreground; onDestroy sends the matching stop action to
        // the same service.
        dummyIntent.setAction(DummyNotification.ACTION_MAIN_START_FORGROUND);
        MainActivity.this.startService(dummyIntent);
        // Kept for the rule that decides whether a stop position is worth saving.
        duration = player.getDuration();
    }

    /**
     * Decodes one frame of currentPath and marks the video full HD when that frame is wider than
     * 1800 px: a 1920-wide frame sets isFullHd, a 1280-wide frame clears it. Any exception,
     * including one from a null frame, is caught and leaves isFullHd unchanged. The flag feeds
     * onError and the floating service's is1080p extra.
     */
    public void detectHdVideo()
    {
        try {
            retriever.setDataSource(currentPath);
            Bitmap bitmap = retriever.getFrameAtTime();
            isFullHd = (bitmap.getWidth() > 1800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the playlist entry at playlistPosition. The old player is reset first so the new
     * source starts from a clean state. resumePosition is cleared and currentTitle set before
     * updateFavoriteState, so that the stored stop position of the new entry is looked up and a new
     * entry is stored under its own title. Its first error is shown again.
     */
    public void loadVideoAt() {
        if (videoPlayer.mediaPlayer != null) {
            videoPlayer.prepared = false;
            videoPlayer.mediaPlayer.reset();
            videoPlayer.prepared = false;
        }
        // The path for the new index comes from DownloadHelper; onPrevious and onNext have already
        // moved playlistPosition.
        currentPath = downloadHelper.getPath(playlistPosition);
        resumePosition = 0;
        errorCount = 0;
        currentTitle = Uri.parse(currentPath).getLastPathSegment();
        updateFavoriteState();
        videoPlayer.setSource(Uri.fromFile(new File(currentPath)));
        videoPlayer.setmTitle(currentTitle);
        // The speed item exists only from API 23, because onCreate removes it below that, so
        // findItem would return null on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            videoPlayer.getToolbar().getMenu().findItem(R.id.speed_control).setTitle("1.00X");
        playbackSpeed = 1f;
        // HD is detected again for the new file so that onError and the overlay hand-off use the
        // current video's flag.
        detectHdVideo();
        // Shows or hides Previous and Next for the new index.
        updateNavigationButtons();
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. OK passes the action string
     * to PlayerPermissionDialogListener: "first" is used for the overlay permission and "second"
     * for notifications. CANCEL goes to DismissDialogListener.
     */
    public final void showActionDialog(String title, String message, String action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new PlayerPermissionDialogListener(this, action));
        builder.setNegativeButton("CANCEL", new DismissDialogListener(this));
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The buttons are enlarged to 18 sp only after show(), because an AlertDialog creates its
        // buttons when it is shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
    }

    public void closePlayer() {
        // exiting is set before finish() so that onPause skips pausing, saving the position and
        // unregistering, which this method does itself.
        exiting = true;
        // Unregistering throws if the receiver is not registered, for example when closing twice,
        // so the catch also skips abandoning focus in that case.
        try {
            unregisterReceiver(noisyReceiver);
            audioManager.abandonAudioFocus(this);
        } catch (Exception e) {
        }
        // Drops any pending play or zoom hide so that neither fires after the activity closes.
        delayHandler.removeCallbacksAndMessages(null);
        if (videoPlayer.mediaPlayer != null) {
            try {
                // stop() can throw in some MediaPlayer states; the failure is ignored because the
                // activity is finishing anyway.
                videoPlayer.mediaPlayer.stop();
            } catch (Throwable e) {
            }
            // Stops the player's auto-hide and progress updates and shows the play icon.
            if (videoPlayer.handler != null) {
                videoPlayer.handler.removeCallbacks(videoPlayer.hideControlsRunnable);
                videoPlayer.handler.removeCallbacks(videoPlayer.progressRunnable);
                videoPlayer.playPauseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        finish();
    }

    /**
     * Hands playback to FloatingVideoView. It first records in the previousVideo preference
     * whether this video was full HD; onCreate reads that flag back, and onError uses it when the
     * floating view is running.
     */
    public final void startOverlayService() {
        serviceStarted = true;
        if (isFullHd) {
            preferences.edit().putBoolean("previousVideo", true).apply();
        } else {
            preferences.edit().putBoolean("previousVideo", false).apply();
        }
        // The current position travels in the Duration extra, which carries a position rather than
        // the video's length.
        resumePosition = videoPlayer.getCurrentPosition();
        floatIntent.putExtra("audioPath", currentPath);
        floatIntent.putExtra("Width", videoWidth);
        floatIntent.putExtra("Height", videoHeight);
        floatIntent.putExtra("Duration", resumePosition);
        floatIntent.putExtra("position", playlistPosition);
        floatIntent.putExtra("count", playlistCount);
        floatIntent.putExtra("isFromOtherApp", fromOtherApp);
        floatIntent.putExtra("is1080p", isFullHd);
        floatIntent.setAction("action.startforeground");
        // serviceStarted is already true at this point, so the onDestroy that follows closePlayer
        // leaves the ServiceUtils service running.
        MainActivity.this.startService(floatIntent);
        closePlayer();
    }

    /**
     * Returns true when a running service has the given class name, and false when no
     * ActivityManager is available or no name matches. From API 26 getRunningServices reports only
     * the caller's own services, which covers these app services.
     */
    public final boolean isServiceRunning(Class<?> cls) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    /**
     * Builds the three service intents and stops any service that is still playing. It then picks
     * the video from one of three launch routes, sets up preferences and the toolbar items, and
     * gives the player its source.
     */
    public final void loadIntentVideo() {

        final int sdkVersion = Build.VERSION.SDK_INT;
        dummyIntent = new Intent(this, DummyNotification.class);
        floatIntent = new Intent(this, FloatingVideoView.class);
        notificationIntent = new Intent(this, NotificationService.class);

        // At most one service is told to leave the foreground. NotificationService is checked
        // first, so FloatingVideoView is only stopped when NotificationService is not running.
        if (isServiceRunning(NotificationService.class)) {
            notificationIntent.setAction("action.stopforeground");
            MainActivity.this.startService(notificationIntent);
        } else if (isServiceRunning(FloatingVideoView.class)) {
            floatIntent.setAction("action.stopforeground");
            MainActivity.this.startService(floatIntent);
        }

        // The AudioPath extra marks a hand-back from a service, the path extra an in-app launch;
        // an Intent with neither is treated as coming from another app.
        final String audioString = getIntent().getStringExtra("AudioPath");
        final String intentPath = getIntent().getStringExtra("path");




        if(audioString !=null){

            // The service's position arrives under the duration extra and becomes the position to
            // resume from.
            resumePosition = getIntent().getIntExtra("duration",0);
            playlistPosition = getIntent().getIntExtra("position",0);
            playlistCount = getIntent().getIntExtra("count",0);
            fromOtherApp = getIntent().getBooleanExtra("isFromOtherApp", false);
            currentPath = audioString;

            // Navigation buttons are set up here only for in-app playback and only when the
            // isNxtVideoPresent preference is set.
            if(!fromOtherApp && appPrefs.preferences.getBoolean("isNxtVideoPresent", false))
                updateNavigationButtons();

            // When the stored service state is -1 on KitKat or later, the ServiceUtils service is
            // started and the state becomes -2, so this branch does not run again while it stays
            // -2.
            if(appPrefs.getServiceState() == -1 && sdkVersion >= Build.VERSION_CODES.KITKAT) {
                ServiceUtils.startService();
                appPrefs.setServiceState(-2);
            }

        }else if(intentPath !=null){
            playlistPosition = getIntent().getIntExtra("position",0);
            playlistCount = getIntent().getIntExtra("count",0);
            currentPath = intentPath;
            // Playback is started 100 ms later through StartPlaybackRunnable on a Handler bound to
            // the main thread's looper.
            new Handler().postDelayed(new StartPlaybackRunnable(this), 100);




        }
        else {

            fromOtherApp = true;

            // Resolve a file path from the Uri the activity was opened with
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri intentUri = getIntent().getData();
                this.intentUri = intentUri;
                if (intentUri != null) {
                    String data = null;
                    // Below API 19 the Uri is queried directly for its DATA column. On an empty
                    // cursor getString throws, the catch swallows it, and data stays null.
                    if (sdkVersion < 19) {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = null;
                        try {
                            cursor = getContentResolver().query(intentUri, projection, null, null, null);
                            if (cursor != null) {
                                int colIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                cursor.moveToFirst();
                                data = cursor.getString(colIndex);
                            }
                        } catch (Exception e) {
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else {
                        // Storage Access Framework document Uris are resolved by provider
                        // authority; any other authority leaves data null.
                        if (sdkVersion >= 19 && DocumentsContract.isDocumentUri(this, intentUri)) {
                            if ("com.android.externalstorage.documents".equals(
                                    intentUri.getAuthority())) {
                                // For a document id such as primary:Movies/clip.mp4, type is
                                // primary, and the path becomes the external storage directory
                                // followed by /Movies/clip.mp4.
                                final String docId = DocumentsContract.getDocumentId(intentUri);
                                final String[] split = docId.split(":");
                                final String type = split[0];

                                if ("primary".equalsIgnoreCase(type)) {
                                    data = Environment.getExternalStorageDirectory() + "/"
                                            + split[1];
                                } else {

                                    // For a secondary volume id such as 1A2B-3C4D:DCIM/v.mp4,
                                    // volumeId is 1A2B-3C4D and path is DCIM/v.mp4. The root is
                                    // found by locating the volume id inside an app cache
                                    // directory path such as /storage/1A2B-3C4D/Android/data/...,
                                    // which gives /storage/1A2B-3C4D.
                                    int position = docId.indexOf(':', 1);
                                    String volumeId = docId.substring(0, position);
                                    String path = docId.substring(position + 1);
                                    final File[] files = getExternalCacheDirs();

                                    String rootPath = null;
                                    if (files != null) {
                                        for (File file : files) {
                                            if (file != null) {
                                                String currentPath = file.getAbsolutePath();
                                                int position1 = currentPath.indexOf(volumeId);
                                                if (position1 != -1) {
                                                    rootPath = currentPath.substring(0, position1) + volumeId;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    if (rootPath != null) {
                                        String filePath = rootPath + "/" + path;
                                        File file = new File(filePath);
                                        // The built path is kept only if the file exists and can
                                        // be read; otherwise data stays null.
                                        if (file.exists() && file.canRead())
                                            data = filePath;
                                    }
                                }
                            } else if ("com.android.providers.downloads.documents".equals(
                                    intentUri.getAuthority())) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    try {
                                        String downloadPath = null;
                                        // From API 23, the display name is tried first as a file
                                        // in the public Download folder, used when it exists there.
                                        Cursor cursor = getContentResolver().query(intentUri, new String[] {MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
                                        if (cursor != null) {
                                            try {
                                                if (cursor.moveToFirst()) {
                                                    String fileName = cursor.getString(0);
                                                    // getName strips any directories from the display
                                                    // name, and the checks reject an empty name, . and
                                                    // .., so only a bare file name is joined to the
                                                    // Download folder.
                                                    String name = fileName != null ? new File(fileName).getName() : null;
                                                    if (!TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)) {
                                                        String path = Environment.getExternalStorageDirectory().toString() + "/Download/" + name;
                                                        downloadPath = path;
                                                    }
                                                }
                                            } finally {
                                                cursor.close();
                                            }
                                        }
                                        // The Download folder guess is used only if the file is
                                        // really there; otherwise the document id is resolved.
                                        if (downloadPath != null && new File(downloadPath).exists()) {
                                            data = downloadPath;
                                        } else {
                                            final String id = DocumentsContract.getDocumentId(intentUri);
                                            if (!TextUtils.isEmpty(id)) {
                                                // A raw: id carries a full path after the prefix,
                                                // for example
                                                // raw:/storage/emulated/0/Download/a.mp4.
                                                if (id.startsWith("raw:")) {
                                                    data = id.replaceFirst("raw:", "");
                                                } else {
                                                    String[] contentUriPrefixesToTry = new String[]{
                                                            "content://downloads/public_downloads",
                                                            "content://downloads/my_downloads"
                                                    };
                                                    // A numeric id is looked up under public_downloads
                                                    // and the loop stops at once. A non-numeric id makes
                                                    // Long.valueOf throw, and the Uri path is used
                                                    // instead. my_downloads is therefore only reached
                                                    // when the id is not numeric and the Uri has no
                                                    // path.
                                                    for (String contentUriPrefix : contentUriPrefixesToTry) {
                                                        try {
                                                            Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(id));
                                                            data = FileUtils2.getDataColumn(this, contentUri, null, null);
                                                            break;
                                                        } catch (NumberFormatException e) {
                                                            if (intentUri.getPath() != null) {
                                                                data = intentUri.getPath().replaceFirst("^/document/raw:", "").replaceFirst("^raw:", "");
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                } else {
                                    // Before API 23 only the raw: form and the public_downloads
                                    // lookup are tried, and a non-numeric id leaves data null.
                                    final String id = DocumentsContract.getDocumentId(intentUri);
                                    if (id.startsWith("raw:")) {
                                        data = id.replaceFirst("raw:", "");
                                    } else {
                                        try {
                                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                                            if (contentUri != null) {
                                                data = FileUtils2.getDataColumn(this, contentUri, null, null);
                                            }
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                }
                            } else if ("com.android.providers.media.documents".equals(
                                    intentUri.getAuthority())) {
                                // A media document id such as video:42 selects the video table and
                                // queries it with _id = 42. A type other than audio, image or
                                // video leaves contentUri null.
                                final String docId = DocumentsContract.getDocumentId(intentUri);
                                final String[] split = docId.split(":");
                                final String type = split[0];

                                Uri contentUri = null;
                                switch (type) {
                                    case "audio":
                                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                        break;
                                    case "image":
                                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                        break;
                                    case "video":
                                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                        break;
                                }

                                final String selection = "_id=?";
                                final String[] selectionArgs = new String[]{split[1]};

                                data = FileUtils2.getDataColumn(this, contentUri, selection, selectionArgs);
                            } else if ("com.google.android.apps.docs.storage".equals(intentUri.getAuthority())
                                    || "com.google.android.apps.docs.storage.legacy".equals(intentUri.getAuthority())) {
                                // Drive storage Uris are queried for their own data column.
                                data = FileUtils2.getDataColumn(this, intentUri, null, null);
                            }
                        } else if ("content".equalsIgnoreCase(intentUri.getScheme())) {
                            // For this authority the last path segment of the Uri is used as the
                            // path itself.
                            if ("com.google.android.apps.photos.content".equals(
                                    intentUri.getAuthority())) {
                                data = intentUri.getLastPathSegment();
                            } else {
                                data = FileUtils2.getDataColumn(this, intentUri, null, null);
                            }
                        } else if ("file".equalsIgnoreCase(intentUri.getScheme())) {
                            // A file Uri already carries the path.
                            data = intentUri.getPath();
                        }
                    }
                    currentPath = data;
                }
            }
            // When no resolution worked, the raw path of the Uri is used as a last resort.
            if (currentPath == null) {
                if (this.intentUri != null) {
                    currentPath = this.intentUri.getPath();
                }
            }
            if (currentPath != null && currentPath.length() < 5) {
                if (this.intentUri != null) {
                    try {
                        String decodedUri = URLDecoder.decode(this.intentUri.toString(), "UTF-8");
                        if (decodedUri.contains("/storage/")) {
                            currentPath = decodedUri.substring(decodedUri.indexOf("/storage/"));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Each timestamp is written once, on the first launch that finds it at 0, and is then read
        // back so that the field holds the stored value.
        adDelayFullScreen = preferences.getLong("adDelayFullScreen", 0);
        if (adDelayFullScreen == 0) {
            preferences.edit().putLong("adDelayFullScreen", System.currentTimeMillis()).apply();
            adDelayFullScreen = preferences.getLong("adDelayFullScreen", 0);
        }
        adDelayOnPaused = preferences.getLong("adDelayOnPaused", 0);
        if (adDelayOnPaused == 0) {
            preferences.edit().putLong("adDelayOnPaused", System.currentTimeMillis()).apply();
            adDelayOnPaused = preferences.getLong("adDelayOnPaused", 0);
        }
        videoPlayer.setCallback(this);
        videoPlayer.setLoadingStyle(9);
        // The source is always a file Uri built from currentPath, so content Uris from other apps
        // play through their resolved path.
        videoPlayer.setSource(Uri.fromFile(new File(currentPath)));
        currentTitle = Uri.parse(currentPath).getLastPathSegment();
        downloadMenuItem = videoPlayer.getToolbar().getMenu().findItem(R.id.download);

        // The Save item is shown only when down_MainActivity.showDownloadOption is 1.
        if(down_MainActivity.showDownloadOption ==1){

            downloadMenuItem.setVisible(true);
        }else{
            downloadMenuItem.setVisible(false);
        }
        favoriteMenuItem = videoPlayer.getToolbar().getMenu().findItem(R.id.favrt);
        // DownloadHelper exists only for in-app launches, so updateFavoriteState and the
        // stop-position saves must never run for a Uri launch.
        if (!fromOtherApp) {
            downloadHelper = new DownloadHelper(this);
            updateFavoriteState();
        } else {
            favoriteMenuItem.setVisible(false);
        }
        // The retriever is created before the first HD check; loadVideoAt reuses it for later
        // entries.
        retriever = new MediaMetadataRetriever();
        detectHdVideo();
    }

    /**
     * Hides Previous at index 0 and Next at the last index; for example, with 5 items Next is
     * hidden at index 4. Elsewhere both are shown. playlistPosition must be non-null because it
     * is unboxed.
     */
    public void updateNavigationButtons() {
        if (playlistPosition == 0){
            videoPlayer.previousButton.setVisibility(View.GONE);
            videoPlayer.previousDisabled = true;
        } else {
            videoPlayer.previousButton.setVisibility(View.VISIBLE);
            videoPlayer.previousDisabled = false;
        }
        if (playlistPosition == playlistCount - 1) {
            videoPlayer.nextButton.setVisibility(View.GONE);
            videoPlayer.nextDisabled = true;
        } else {
            videoPlayer.nextButton.setVisibility(View.VISIBLE);
            videoPlayer.nextDisabled = false;
        }
        videoPlayer.playlistEnabled = true;
    }

    /**
     * Each tap seeks 10 s from the current position: forward at 65000 ms goes to 75000 ms, back
     * goes to 55000 ms. The caller passes the tapped side as leftView, which is faded out, while
     * rightView, the opposite side, is hidden.
     */
    public void animateSeek(boolean isForward, View leftView, View rightView, TextView visibleTextView, TextView hiddenTextView) {
        videoPlayer.seekTo(videoPlayer.getCurrentPosition() + (isForward ? 10000 : -10000));
        doubleTapLayout.setVisibility(View.VISIBLE);
        rightView.setAlpha(0f);
        leftView.setAlpha(1f);
        hiddenTextView.setVisibility(View.GONE);
        visibleTextView.setVisibility(View.VISIBLE);
        // The hide is restarted on every tap, so the labels stay until 800 ms after the last tap,
        // and the accumulated counters are only reset then.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(hideSeekRunnable, 800);
        leftView.animate().alpha(0f).setDuration(800);
    }

    /**
     * The speed popup is anchored at the toolbar button. Item clicks and dismissal are handled by
     * listeners that receive this activity.
     */
    public void showSpeedMenu(View button) {
        PopupMenu menu = new PopupMenu(this, button, Gravity.TOP | Gravity.RIGHT);
        menu.inflate(R.menu.speed_control_menu);
        menu.show();
        menu.setOnMenuItemClickListener(new SpeedMenuItemListener(this));
        menu.setOnDismissListener(new SpeedMenuDismissListener(this));
    }

    /**
     * For a path that already has a row, restores its stop position, but only when nothing else
     * has set resumePosition, and reads its favorite flag to choose the icon. For a new path it
     * inserts a row with the title, path, formatted size and zero values. Both downloadHelper and
     * favoriteMenuItem must exist, so it is only called on in-app launches.
     */
    public void updateFavoriteState() {
        inFavorites = downloadHelper.contains(currentPath);
        fileSize = new File(currentPath).length();
        if (inFavorites) {
            if (resumePosition == 0) {
                // Restore the saved stop position of this video
                Integer stopPosition = 0;
                downloadHelper.open();
                Cursor cursor = null;
                try {
                    cursor = downloadHelper.database.query("videos", null, "video_path = ? ",
                            new String[]{String.valueOf(currentPath)}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // If several rows match the path, the last row read supplies the stop
                        // position.
                        do {
                            stopPosition = cursor.getInt(cursor.getColumnIndex("stop_position"));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // The database is closed in finally, so an error during the query still
                    // releases it before the favorite lookup opens it again.
                    downloadHelper.database.close();
                }
                resumePosition = stopPosition;
                // A nonzero stop position makes onPlaybackStarted show the resume panel.
                if (resumePosition != 0) hasStopPosition = true;
            }
            downloadHelper.open();
            Cursor favoriteCursor = downloadHelper.database.query("videos", null, "video_path = ? AND is_favorite = ? ",
                    new String[]{currentPath, "1"}, null, null, null);
            // Any row with this path and is_favorite equal to "1" counts as a favorite.
            boolean favorite = favoriteCursor.moveToFirst();
            favoriteCursor.close();
            downloadHelper.database.close();
            if (favorite) {
                isFavorite = true;
                favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.favorite_on));
            } else {
                isFavorite = false;
                favoriteMenuItem.setIcon(getResources()
                        .getDrawable(R.drawable.favorite_off));
            }
        } else {
            isFavorite = false;
            favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.favorite_off));
            // The new row starts at stop position 0 and not favorite, so the next load of this
            // path takes the branch above.
            downloadHelper.insertVideo(currentTitle, currentPath, BitmapUtils.formatSize(fileSize), "0", 0, 0);
        }
    }

    @Override
    public void onToggleFullScreen(VideoPlayer player, boolean toFullScreen) {
        fullScreen = toFullScreen;
        if (toFullScreen) {
            setRequestedOrientation(isLandscape ?
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Creates the parent directories and the destination file if they are missing, copies the
     * source through file channels, then broadcasts a media scan for the copy. Channels are closed
     * in nested finally blocks, destination first, and an IOException goes to the caller.
     */
    public void copyFile(File source, File destination, Activity activity) throws IOException {

        String msg;
        msg = ".....video_copyFile.....file"+" :"+ source+"\n....file2 : "+ destination;
        if (!destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }

        if (!destination.exists()) {
            destination.createNewFile();
        }

        ReadableByteChannel sourceChannel = (new FileInputStream(source)).getChannel();
        try {
            FileChannel destinationChannel = (new FileOutputStream(destination)).getChannel();
            try {
                // A single transferFrom call starts at position 0 and covers up to source.length()
                // bytes.
                destinationChannel.transferFrom(sourceChannel, 0L, source.length());
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(destination));
                // The scan broadcast lets the media store index the new file.
                activity.sendBroadcast(scanIntent);
            } finally {
                destinationChannel.close();
            }
        } finally {
            sourceChannel.close();
        }

    }

    @Override
    public void onPlaybackStarted(VideoPlayer player) {
        if (hasStopPosition) {
            hasStopPosition = false;
            player.resumeHandler.removeCallbacksAndMessages(null);
            player.resumePanel.setVisibility(View.VISIBLE);
            player.resumeView.setVisibility(View.VISIBLE);
            TranslateAnimation animate = new TranslateAnimation(0, 0, player.resumePanel.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            player.resumePanel.startAnimation(animate);
            player.resumeHandler.postDelayed(player.hideResumeRunnable, 2000);
        }
    }

    @Override
    public void onPanelToggle(VideoPlayer player, boolean panelState) {
        // Only a pending zoom hide is cancelled; a pending delayed play stays. The zoom button stays
        // visible for 2 s after the panel shows.
        delayHandler.removeCallbacks(hideZoomRunnable);
        if (panelState) {
            zoomButton.setVisibility(View.VISIBLE);
            delayHandler.postDelayed(hideZoomRunnable, 2000);
        } else {
            // Hiding the panel hides the zoom button at once; the pending hide was already removed
            // above.
            zoomButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackgroundPlay(VideoPlayer player, boolean toBackground) {
        // Background play needs notifications enabled. The position, playlist data and speed are
        // passed so the service can continue from the same point, and the player closes.
        if (!toBackground) return;
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            serviceStarted = true;
            this.resumePosition = player.getCurrentPosition();
            notificationIntent.setAction("action.startforeground");
            notificationIntent.putExtra("audioPath", currentPath);
            notificationIntent.putExtra("Duration", resumePosition);
            notificationIntent.putExtra("position", playlistPosition);
            notificationIntent.putExtra("count", playlistCount);
            notificationIntent.putExtra("isFromOtherApp", fromOtherApp);
            // The current playback speed is passed so the service can keep the same rate.
            notificationIntent.putExtra("Speed", playbackSpeed);
            MainActivity.this.startService(notificationIntent);
            closePlayer();
        } else {
            showActionDialog("Unblock notifications",
                    "Please unblock notifications to enjoy this feature", "second");
        }
    }

    @Override
    public void onVideoSizeChanged(VideoPlayer player, float videoWidth, float videoHeight, float videoFrameRation,
                  float screenRatio, float screenHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.isLandscape = videoFrameRation > screenRatio;
    }

    @Override
    public void onOverlayToggle(VideoPlayer player, boolean toOverlay) {
        if (!toOverlay) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
            showActionDialog("Overlay permission needed",
                    "Enable overlay permission to enjoy the float view feature", "first");
        } else {
            startOverlayService();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5469 is handled. If the overlay permission is now granted, playback
        // moves to the floating view; otherwise the player simply stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == 5469) {
            if (Settings.canDrawOverlays(MainActivity.this)) {
                startOverlayService();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (videoPlayer == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (videoPlayer.mediaPlayer != null || videoPlayer.prepared)
                    videoPlayer.mediaPlayer.setVolume(1.0f, 1.0f);
                if (!videoPlayer.isPlaying() && resumeOnFocus) {
                    videoPlayer.resume();
                    resumeOnFocus = false;
                }
                break;
            case  AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (videoPlayer.isPlaying()) {
                    if (videoPlayer.mediaPlayer != null || videoPlayer.prepared)
                        videoPlayer.mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    resumeOnFocus = true;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!fromOtherApp) {
            // Only an in-app launch saves a position. Positions in the last second are stored as
            // 0: with a duration of 60000, a position of 59500 fails 59000 > 59500 and stores 0,
            // so the video later restarts from the beginning.
            downloadHelper.saveStopPosition(currentPath, (duration - 1000) > videoPlayer.getCurrentPosition() ? videoPlayer.getCurrentPosition() : 0);
        }
        videoPlayer.pause();
        // closePlayer sets exiting, so the onPause that finish() triggers does not overwrite
        // resumePosition or release resources again.
        closePlayer();
        videoPlayer.pause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)  {

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        appPrefs = new AppPrefs(MainActivity.this);
        super.onCreate(savedInstanceState);

        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The activity starts locked to landscape, and the Runnable below releases it to the
        // sensor after 4000 ms.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        new Handler().postDelayed(new Runnable(){
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            }
        }, 4000);

        setContentView(R.layout.activity_main);

        videoPlayer = findViewById(R.id.player);
        zoomButton =findViewById(R.id.zoom_btn);
        doubleTapLayout =findViewById(R.id.double_tap_layout);
        leftSeekText = findViewById(R.id.left_seek);
        rightSeekText = findViewById(R.id.right_seek);
        forwardText =findViewById(R.id.for_txt);
        backText = findViewById(R.id.back_txt);



        videoPlayer.getToolbar().setNavigationIcon(getResources().getDrawable(R.drawable.back_arrow));
        videoPlayer.getToolbar().inflateMenu(R.menu.player_menu);
        // Below API 23 the speed item is removed; loadVideoAt checks the SDK level before touching
        // it.
        if (currentApiVersion < Build.VERSION_CODES.M) {
            videoPlayer.getToolbar().getMenu().removeItem(R.id.speed_control);
        }


        videoPlayer.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.favrt) {
                    if (isFavorite) {
                        // A result of 0 or more counts as success. Removing a favorite also sets
                        // the refresh-pending flag in AppPrefs.
                        long indicator = downloadHelper.updateFavorite(currentPath, "REMOVE", 0 + "");
                        if (indicator >= 0) {
                            isFavorite = false;
                            item.setIcon(getResources().getDrawable(R.drawable.favorite_off));
                            Toast.makeText(MainActivity.this, "Removed from Favorite", Toast.LENGTH_LONG).show();
                            appPrefs.setRefreshPending(true);
                        }
                    } else {
                        Long snap = System.currentTimeMillis();
                        // Adding a favorite stores the current time in milliseconds as its
                        // snapshot value.
                        long indicator = downloadHelper.updateFavorite(currentPath, "ADD", snap.toString());
                        if (indicator >= 0) {
                            isFavorite = true;
                            item.setIcon(getResources().getDrawable(R.drawable.favorite_on));
                            Toast.makeText(MainActivity.this, "Added to Favorite", Toast.LENGTH_LONG).show();
                        }
                    }
                    return true;


                } else if (item.getItemId() == R.id.download) {
                    String tempPath = currentPath;
                    // The File is kept in a one-element array so that the listener below can
                    // replace it.
                    final File[] fileArray = {new File(currentPath)};
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
                    dialogBuilder.setTitle("Save Video");
                    dialogBuilder.setMessage("Save this Video File ?");
                    DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            String sourcePath = fileArray[0].toString();
                            String name = fileArray[0].getName();
                            fileArray[0] = new File(sourcePath);
                            final String fileName = name;
                            // The target is the public Downloads directory, then
                            // downloadFolderName, then wpVideoFolderName, then the source file's
                            // name.
                            String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + down_MainActivity.downloadFolderName + File.separator + down_MainActivity.wpVideoFolderName + File.separator + fileName;

                            File targetFile = new File(targetPath);
                            // An existing file of the same name is never overwritten; the user
                            // only sees a toast.
                            if (targetFile.exists()) {
                                Toast toast = Toast.makeText(MainActivity.this, "File Alrady Exits.", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            } else {
                                // The copy runs off the main thread; the toast comes back to it.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The copy runs on its own thread. An IOException is
                                            // only printed, so a failed copy shows no toast.
                                            copyFile(fileArray[0], new File(targetPath), MainActivity.this);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast toast = Toast.makeText(MainActivity.this, "Video Saved Successfully", Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                                    toast.show();
                                                }
                                            });

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }

                            // The dialog closes right away while the copy may still be running.
                            dialog.cancel();

                        }
                    };
                    dialogBuilder.setPositiveButton("Save", saveListener);
                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    };
                    dialogBuilder.setNegativeButton("Cancle", cancelListener);
                    dialogBuilder.show();




                } else if (item.getItemId() == R.id.speed_control) {
                    // The speed menu locks the orientation to the video's shape and cancels the
                    // pending hide of the controls while the menu is open.
                    setRequestedOrientation(isLandscape ?
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    if (videoPlayer.handler != null)
                        videoPlayer.handler.removeCallbacks(videoPlayer.hideControlsRunnable);
                    showSpeedMenu(findViewById(R.id.speed_control));
                    return true;
                }
                // Other toolbar items are left unhandled.
                return false;
            }
        });
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This is the flag written by startOverlayService, which onError checks when the floating
        // view is running.
        previousVideo = preferences.getBoolean("previousVideo",
                false);
        VideoPlayer player = videoPlayer;
        Window window = getWindow();
        player.hasWindow = true;
        player.window = window;
        // Apply the saved brightness to the window
        try {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Brightness is stored as an integer on a 16-step scale: the default 7 gives 7 / 16 =
            // 0.4375, and 16 gives full brightness. Any failure leaves the window's brightness
            // unchanged.
            attributes.screenBrightness = player.prefs.preferences.getInt("brightness", 7) / 16.0F;
            player.window.setAttributes(attributes);
        } catch (Exception ignored) {
        }
        playRunnable = new Runnable() {
            @Override
            public void run() {
                videoPlayer.play();
            }
        };
        hideZoomRunnable = new Runnable() {
            @Override
            public void run() {
                zoomButton.setVisibility(View.GONE);
            }
        };
        hideSeekRunnable = new Runnable() {
            @Override
            public void run() {
                forwardText.setVisibility(View.GONE);
                backText.setVisibility(View.GONE);
                forwardSeek = 0;
                backSeek = 0;
            }
        };
        zoomButton.setOnClickListener(new ZoomClickListener(this));
        videoPlayer.getToolbar().setNavigationOnClickListener(new BackPressClickListener(this));
        // Below API 23 permissions are granted at install, so the video loads right away.
        if (currentApiVersion < Build.VERSION_CODES.M || FileUtils2.hasPermissions(this, storagePermissions)) {
            loadIntentVideo();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 10);
        }
    }
    @Override
    public void onDestroy() {
        try {
            dummyIntent.setAction(DummyNotification.ACTION_MAIN_STOP_FORGROUND);
            MainActivity.this.startService(dummyIntent);
            if (!serviceStarted && appPrefs.isServiceActive()) {
                ServiceUtils.stopService();
            }
            serviceStarted = false;
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (!exiting) {
            this.resumePosition = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
            try {
                unregisterReceiver(noisyReceiver);
                audioManager.abandonAudioFocus(this);
            } catch (Exception ignored) {
            }
            delayHandler.removeCallbacksAndMessages(null);
            pausedAt = System.currentTimeMillis();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
                                           int[] grantResults) {
        // The result is handled only for request code 10. A grant loads the video. A denial offers
        // a rationale dialog that asks again, or, when no rationale should be shown, a toast
        // pointing to the settings.
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        if (permsRequestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadIntentVideo();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
                builder.setTitle("Storage permission");
                builder.setMessage("This permission is needed to play videos");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 10);
                    }
                });
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            } else {
                Toast.makeText(getBaseContext(),
                        "Permission not granted. Kindly grant permission from settings.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return the player seeks to the saved position. Playback resumes only if the pause
        // lasted at most 1000 ms: after 500 ms it resumes, and after 5 s it stays paused with the
        // controls shown. On first launch pausedAt is 0, so the paused branch is taken.
        videoPlayer.seekTo(resumePosition);
        if (System.currentTimeMillis() - pausedAt > 1000) {
            videoPlayer.pause();
            videoPlayer.showControls();
        } else {
            videoPlayer.resume();
        }
        // The receiver and audio focus released in onPause are set up again on every resume.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, intentFilter);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            } catch (Exception ignored) {
            }
        }
        // Cleared so that a later onPause performs its work again.
        exiting = false;
    }

    @Override
    public void onError(VideoPlayer player, Exception error) {
        // Only the first error of a video is handled; loadVideoAt resets errorCount.
        ++errorCount;
        if (errorCount != 1) return;
        // When the floating view is running and this video or the last floated one was full HD,
        // the service is stopped, the user is asked to try again, and the player closes.
        if (isServiceRunning(FloatingVideoView.class) && (isFullHd || previousVideo)) {
            stopService(floatIntent);
            Toast.makeText(MainActivity.this, "Try again !!", Toast.LENGTH_SHORT).show();
            closePlayer();
        }
        else if (isFullHd) {
            Toast.makeText(MainActivity.this, "Your device won't support HD videos !!", Toast.LENGTH_SHORT).show();
            closePlayer();
        } else {
            try {
                if (fromOtherApp) {
                    // For a launch from another app, this app's default-handler choice is cleared
                    // so the system asks the user again next time.
                    MainActivity.this.getPackageManager().clearPackagePreferredActivities(getPackageName());
                }
            } catch (Exception ignored) {
            }
            // Any other first error shows a non-cancelable dialog whose OK is handled by
            // ErrorDialogListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
            builder.setMessage("Sorry !! This video can't be played");
            builder.setPositiveButton("OK",
                    new ErrorDialogListener(MainActivity.this));
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        }

    }

    @Override
    public void onControlsVisibilityChange(VideoPlayer player, boolean isVisible) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (!isVisible) {
            if (sdkVersion < 19) {
                getWindow().getDecorView().setSystemUiVisibility(8);
            }
            videoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            if (sdkVersion < 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            videoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onDoubleTapSeek(boolean forward) {
        if (forward) {
            forwardSeek += 10;
            forwardText.setText(forwardSeek + " secs >>");
            animateSeek(true, rightSeekText, leftSeekText, forwardText, backText);
        } else {
            backSeek += 10;
            backText.setText("<< " + backSeek + " secs");
            animateSeek(false, leftSeekText, rightSeekText, backText, forwardText);
        }
    }

    @Override
    public void onPrevious(VideoPlayer player) {
        // The current position is saved before the index moves. The index is not bounded here;
        // updateNavigationButtons hides Previous at index 0.
        if (!fromOtherApp) {
            downloadHelper.saveStopPosition(currentPath, (duration - 1000) > player.getCurrentPosition() ? player.getCurrentPosition() : 0);
            playlistPosition = playlistPosition - 1;
            loadVideoAt();
        }
    }

    @Override
    public void onNext(VideoPlayer player) {
        // The index is not bounded here either; updateNavigationButtons hides Next at the last
        // index.
        if (!fromOtherApp) {
            downloadHelper.saveStopPosition(currentPath, (duration - 1000) > player.getCurrentPosition() ? player.getCurrentPosition() : 0);
            playlistPosition = playlistPosition + 1;
            loadVideoAt();
        }
    }

    /**
     * The remaining VideoPlayerListener callbacks need no action in this activity.
     */
    @Override
    public void onUiVisibilityChange(int visibility) { }

    @Override
    public void onPaused(VideoPlayer player) { }

    @Override
    public void onCompletion(VideoPlayer player) { }

    @Override
    public void onPlayStateChange(VideoPlayer player, boolean isPlaying) { }

    @Override
    public void onBufferingStarted(VideoPlayer player) { }


}
