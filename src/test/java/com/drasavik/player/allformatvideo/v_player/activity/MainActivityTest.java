/*
 * Drives the player screen, MainActivity, under Robolectric, with video files whose playback the
 * media shadows describe. Each test opens the screen in one of two ways. One uses a list's extras
 * (path, count, position) with a playlist saved beforehand the way the list screens save it; the
 * other uses an ACTION_VIEW intent from another app. Tests then play, seek, switch videos, use
 * menu items or hand the video to a service, and check the result. The helpers idle the main
 * looper after each step so that preparation, delayed 10 ms by the shadow, and posted UI work are
 * finished.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.hdv.down_MainActivity;
import com.drasavik.player.allformatvideo.v_player.player.VideoPlayer;
import com.drasavik.player.allformatvideo.v_player.service.FloatingVideoView;
import com.drasavik.player.allformatvideo.v_player.service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.AppPrefs;
import app.core.DownloadHelper;
import app.core.SpeedMenuItemListener;
import app.core.TestMediaStore;

/** The player screen's jobs, from the app's lists and from another app, on videos the test makes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Length of each shadowed video in milliseconds, 60 s; the resume test measures the time left
     * against it.
     */
    public static final int LENGTH = 60000;

    private Application app;
    private File first, second;

    /**
     * Makes a video file that the media shadows know as a 60 s video (1280x720 for the player) whose
     * frame is frameWidth wide (for the HD rule).
     */
    public static File video(Context context, String name, int frameWidth) throws IOException {
        // The file holds 256 zero bytes in the app's external files folder; its length and frame
        // come only from what the shadows register for it below.
        File file = new File(context.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[256]);
        }
        // Registers a 60 s duration and a 10 ms preparation delay for the file's data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo(LENGTH, 10));
        // The frame at time 1 is frameWidth by frameWidth*9/16: 1920 gives 1920x1080 and 1280
        // gives 1280x720.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1,
                Bitmap.createBitmap(frameWidth, frameWidth * 9 / 16, Bitmap.Config.ARGB_8888));
        // The listener applies to every player the shadow creates afterwards, so each player
        // reports 1280x720 whatever frame width was given; later calls replace it with the same
        // values.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            ReflectionHelpers.setField(shadow, "videoHeight", 720);
        });
        return file;
    }

    /** Saves the playlist the way the list screens do before they open the player. */
    public static void savePlaylist(Context context, File... files) {
        // Each row carries only a "path" key, in the order given, so position 0 is the first file.
        List<HashMap<String, String>> rows = new ArrayList<>();
        for (File file : files) {
            HashMap<String, String> row = new HashMap<>();
            row.put("path", file.getPath());
            rows.add(row);
        }
        // Clears the stored pending items before storing the rows, then sets the flag in AppPrefs.
        DownloadHelper helper = new DownloadHelper(context);
        helper.reset();
        helper.setPendingItem(rows);
        new AppPrefs(context).setFlag(true);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so the screen's permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        first = video(app, "first.mp4", 1280);
        second = video(app, "second.mp4", 1280);
        savePlaylist(app, first, second);
        // Statics carried over from other test classes are reset; with showDownloadOption at 0 the
        // player opens without its save item.
        down_MainActivity.showDownloadOption = 0;
        down_MainActivity.downloadFolderName = "Video Player";
        down_MainActivity.wpVideoFolderName = "Wp video";
    }

    private MainActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // 200 ms is well past the 10 ms preparation delay, so the video is prepared and playing
        // when open returns.
        idle(200);
        return activity;
    }

    private MainActivity openFromList(int position) {
        // Opens the player as a list screen does: the chosen file's path, a playlist count of 2
        // and the position in it.
        return open(new Intent(app, MainActivity.class).putExtra("path", (position == 0 ? first : second).getPath())
                .putExtra("count", 2).putExtra("position", position));
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    private static void press(android.app.Dialog dialog) {
        // Platform and AppCompat dialogs share no getButton method, so each is cast to its own
        // type before its positive button is clicked.
        View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        idle(10);
    }

    private static void menu(MainActivity activity, int id) {
        // Runs a toolbar menu item's action the way a tap on it would.
        activity.videoPlayer.getToolbar().getMenu().performIdentifierAction(id, 0);
        idle(100);
    }

    @Test
    public void playsTheChosenVideoAndKeepsTheStateNotification() {
        MainActivity activity = openFromList(0);
        assertTrue(activity.videoPlayer.isPlaying());
        assertEquals("first.mp4", activity.videoPlayer.getToolbar().getTitle());
        // The first service started is the state notification, with the main foreground action.
        Intent state = shadowOf(app).getNextStartedService();
        assertEquals("action.mainstartforeground", state.getAction());
    }

    @Test
    public void playsAVideoOpenedFromAnotherApp() {
        MainActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(first)));
        assertTrue(activity.videoPlayer.isPlaying());
        assertTrue(activity.fromOtherApp);
        // A video from another app has no playlist, so the favourite item and both skip buttons
        // are hidden.
        assertFalse(activity.videoPlayer.getToolbar().getMenu().findItem(R.id.favrt).isVisible());
        assertEquals(View.GONE, activity.videoPlayer.previousButton.getVisibility());
        assertEquals(View.GONE, activity.videoPlayer.nextButton.getVisibility());
    }

    @Test
    public void aDownloadInASubfolderOpenedFromAnotherAppIsFoundByItsId() throws IOException {
        String documents = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = documents;
        // Registers a documents provider for the downloads authority, so DocumentsContract treats
        // URIs under it as documents.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        TestMediaStore downloads = Robolectric.setupContentProvider(TestMediaStore.class, documents);
        // The same store also answers the "downloads" authority, so a lookup there reaches the
        // same rows.
        ShadowContentResolver.registerProviderInternal("downloads", downloads);
        File clip = downloads.add("Download/Films", "clip.mp4", 256, 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(clip)), new ShadowMediaPlayer.MediaInfo(LENGTH, 10));
        // The document URI carries only the id "1", yet currentPath must end up as the file's real
        // path in the Download/Films subfolder.
        MainActivity activity = open(new Intent(Intent.ACTION_VIEW, DocumentsContract.buildDocumentUri(documents, "1")));
        assertEquals(clip.getPath(), activity.currentPath);
        assertTrue(activity.videoPlayer.isPlaying());
    }

    @Test
    public void theControlsShownJustAfterPreparingLeaveTheVideoStarting() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("path", first.getPath())).setup().get();
        // 10 ms is exactly the preparation delay, so prepared is set but playback has only just
        // begun when the controls are shown.
        idle(10);
        assertTrue(activity.videoPlayer.prepared);
        activity.videoPlayer.showControls();
        idle(200);
        assertTrue(activity.videoPlayer.isPlaying());
    }

    @Test
    public void pauseAndSeekTheVideo() {
        MainActivity activity = openFromList(0);
        click(activity, R.id.player_play_pause);
        assertFalse(activity.videoPlayer.isPlaying());
        SeekBar seekBar = activity.findViewById(R.id.player_seeker);
        // A user-driven seek bar change to 30000 seeks there; a negative seekTo is then expected
        // to clamp to 0.
        activity.videoPlayer.onProgressChanged(seekBar, 30000, true);
        idle(10);
        assertEquals(30000, activity.videoPlayer.getCurrentPosition());
        activity.videoPlayer.seekTo(-5000);
        idle(10);
        assertEquals(0, activity.videoPlayer.getCurrentPosition());
    }

    @Test
    public void doubleTapOnTheRightSeeksTenSecondsOnEachTap() {
        MainActivity activity = openFromList(0);
        click(activity, R.id.player_play_pause);
        VideoPlayer player = activity.videoPlayer;
        int before = player.getCurrentPosition();
        // Taps land at three quarters of the width, on the right half, halfway down. The video was
        // paused first, so the position changes only by seeking.
        float x = player.getWidth() * 0.75f, y = player.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart, each held 50 ms, form one double tap; together they move
        // 10000 ms forward and show "10 secs >>".
        for (int tap = 0; tap < 2; tap++, time += 100) {
            player.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            player.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle(10);
        assertEquals(before + 10000, player.getCurrentPosition());
        assertEquals("10 secs >>", ((TextView) activity.findViewById(R.id.for_txt)).getText().toString());
    }

    @Test
    public void nextAndPreviousFollowThePlaylistAndHideAtItsEnds() {
        MainActivity activity = openFromList(0);
        VideoPlayer player = activity.videoPlayer;
        // At position 0 of 2, only next is shown; after moving to position 1, the last one, only
        // previous is shown.
        assertEquals(View.GONE, player.previousButton.getVisibility());
        assertEquals(View.VISIBLE, player.nextButton.getVisibility());
        click(activity, R.id.player_next);
        idle(200);
        assertEquals("second.mp4", player.getToolbar().getTitle());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, player.previousButton.getVisibility());
        assertEquals(View.GONE, player.nextButton.getVisibility());
        // Pressing next at the end of the playlist leaves the position at 1.
        click(activity, R.id.player_next);
        assertEquals(1, (int) activity.playlistPosition);
        click(activity, R.id.player_previous);
        idle(200);
        assertEquals("first.mp4", player.getToolbar().getTitle());
    }

    @Test
    public void resumesAtTheStopPositionOnlyWhenMoreThanASecondWasLeft() {
        MainActivity activity = openFromList(0);
        // Seeking to 30000 and leaving stores the stop position; reopening the same file starts at
        // or past it and shows the resume panel.
        activity.videoPlayer.seekTo(30000);
        idle(10);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        MainActivity again = openFromList(0);
        assertTrue(again.videoPlayer.getCurrentPosition() >= 30000);
        assertEquals(View.VISIBLE, again.videoPlayer.resumePanel.getVisibility());

        // At LENGTH - 500 = 59500 only 500 ms are left, under a second, so the next opening starts
        // near the beginning instead.
        again.videoPlayer.seekTo(LENGTH - 500);
        idle(10);
        again.onBackPressed();
        assertTrue(openFromList(0).videoPlayer.getCurrentPosition() < 1000);
    }

    @Test
    public void favouriteOnAndOff() {
        MainActivity activity = openFromList(0);
        menu(activity, R.id.favrt);
        assertTrue(activity.isFavorite);
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.favrt);
        assertFalse(activity.isFavorite);
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
        // Removing a favourite also records isRemovdFrmFavort as true in the preferences.
        assertTrue(new AppPrefs(app).preferences.getBoolean("isRemovdFrmFavort", false));
    }

    @Test
    public void speedChoiceSetsTheSpeedAndItsTitle() {
        MainActivity activity = openFromList(0);
        menu(activity, R.id.speed_control);
        // The speed listener takes its value from the item's title: "1.50X" gives 1.5 and becomes
        // the speed item's title.
        new SpeedMenuItemListener(activity).onMenuItemClick(new RoboMenuItem().setTitle("1.50X"));
        assertEquals(1.5f, activity.playbackSpeed, 0.001f);
        assertEquals("1.50X", activity.videoPlayer.getToolbar().getMenu().findItem(R.id.speed_control).getTitle());
    }

    @Test
    public void zoomAndFullScreen() {
        MainActivity activity = openFromList(0);
        View surface = activity.findViewById(R.id.player_surface);
        // The surface width in fit mode, before zooming; FILL mode must make the surface wider.
        int fitWidth = surface.getLayoutParams().width;
        click(activity, R.id.zoom_btn);
        assertEquals("FILL", activity.zoomButton.getText().toString());
        assertTrue(surface.getLayoutParams().width > fitWidth);
        // Full screen locks the screen to sensor landscape, and a second press returns it to plain
        // sensor orientation.
        click(activity, R.id.player_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        click(activity, R.id.player_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }

    @Test
    public void anUnplayableFileShowsTheErrorDialogThatClosesThePlayer() throws IOException {
        File broken = new File(app.getExternalFilesDir(null), "broken.mp4");
        broken.createNewFile();
        // The empty file's data source throws on load, so preparing fails and the error dialog
        // appears; confirming the dialog closes the screen.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.fromFile(broken)), new IOException("bad"));
        MainActivity activity = open(new Intent(app, MainActivity.class).putExtra("path", broken.getPath()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry !! This video can't be played", shadowOf(dialog).getMessage().toString());
        press(dialog);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullHdIsAFrameWiderThan1800() throws IOException {
        // 1920 is above 1800 and 1280 below it, so only hd.mp4 counts as full HD.
        video(app, "hd.mp4", 1920);
        MainActivity activity = open(new Intent(app, MainActivity.class)
                .putExtra("path", new File(app.getExternalFilesDir(null), "hd.mp4").getPath()));
        assertTrue(activity.isFullHd);
        assertFalse(openFromList(0).isFullHd);
    }

    @Test
    public void backgroundPlayHandsTheVideoToTheNotificationService() {
        MainActivity activity = openFromList(1);
        activity.videoPlayer.seekTo(20000);
        idle(10);
        // Clears the services started on opening, so the next one read is the one the background
        // button starts.
        shadowOf(app).clearStartedServices();
        click(activity, R.id.player_background);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        assertEquals("action.startforeground", intent.getAction());
        assertEquals(second.getPath(), intent.getStringExtra("audioPath"));
        // Duration carries at least the 20000 ms playback position, and position carries 1 from
        // the list.
        assertTrue(intent.getIntExtra("Duration", 0) >= 20000);
        assertEquals(1, intent.getIntExtra("position", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatAsksForTheOverlayPermissionThenHandsTheVideoToTheFloat() {
        MainActivity activity = openFromList(0);
        // Without overlay permission the popup button asks first; confirming starts an activity
        // for result with request code 5469.
        ShadowSettings.setCanDrawOverlays(false);
        click(activity, R.id.player_popup);
        press(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(5469, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).clearStartedServices();
        click(activity, R.id.player_popup);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(FloatingVideoView.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getPath(), intent.getStringExtra("audioPath"));
        // The 1280x720 video gives a float window wider than it is tall.
        assertTrue(intent.getFloatExtra("Width", 0) > intent.getFloatExtra("Height", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesTheVideoOnlyWhenOpenedFromTheStatusSaver() throws InterruptedException {
        // With showDownloadOption at 0 the save item is hidden; the status saver's video tap sets
        // it to 1.
        assertFalse(openFromList(0).downloadMenuItem.isVisible());
        down_MainActivity.showDownloadOption = 1;
        MainActivity activity = openFromList(0);
        assertTrue(activity.downloadMenuItem.isVisible());
        menu(activity, R.id.download);
        press(ShadowDialog.getLatestDialog());
        // The loop sleeps in real time as well as idling the main looper, so work that the looper
        // does not run can finish; it stops at the success toast or after 200 rounds of 10 ms.
        for (int wait = 0; wait < 200 && !"Video Saved Successfully".equals(ShadowToast.getTextOfLatestToast()); wait++) {
            Thread.sleep(10);
            idle(10);
        }
        // The copy lands under Downloads, in the static folder names set in setUp.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Video Player/Wp video/first.mp4");
        assertTrue(saved.exists());
        assertEquals("Video Saved Successfully", ShadowToast.getTextOfLatestToast());
    }
}
