/*
 * Tests NotificationService's background play, FloatingVideoView's floating window and
 * DummyNotification's foreground state under Robolectric, with ShadowSpeedMediaPlayer registered
 * through @Config for every test here. setUp makes two videos with MainActivityTest's helpers and
 * saves them as the playlist, in the order first then second, that the services step through by
 * index. background and floating build a started service from the extras it reads off its start
 * intent, and idle before returning so playback is under way. send, click and touch then drive it
 * through later start commands, button clicks and synthetic touches on the float's root container.
 */
package com.drasavik.player.allformatvideo.v_player.service;

import static com.drasavik.player.allformatvideo.v_player.activity.MainActivityTest.idle;
import static com.drasavik.player.allformatvideo.v_player.activity.MainActivityTest.savePlaylist;
import static com.drasavik.player.allformatvideo.v_player.activity.MainActivityTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.v_player.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import app.core.AppPrefs;

/** Background play with its notification actions, the floating window's buttons and the state notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerServicesTest.ShadowSpeedMediaPlayer.class)
public class PlayerServicesTest {

    /** The media shadow with the device's default play speed settings, which background play reads. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Replaces MediaPlayer.getPlaybackParams for every player in these tests and returns
         * params with default values.
         */
        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return new PlaybackParams();
        }
    }

    private Application app;
    private File first, second;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        first = video(app, "first.mp4", 1280);
        second = video(app, "second.mp4", 1280);
        // The playlist order fixes the indexes: position 0 is first and position 1 is second.
        savePlaylist(app, first, second);
    }

    private NotificationService background(int position) {
        // Duration is where play begins, 5000 ms here, as the first test's position check shows;
        // position is the index in the two-item playlist.
        Intent intent = new Intent(app, NotificationService.class).setAction("action.startforeground")
                .putExtra("audioPath", (position == 0 ? first : second).getPath()).putExtra("Duration", 5000)
                .putExtra("position", position).putExtra("count", 2).putExtra("Speed", 1f);
        NotificationService service = Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1).get();
        idle(100);
        return service;
    }

    private static void send(Service service, String action) {
        // Later commands carry only an action, no component or extras, and use start id 2 after
        // the initial start id 1.
        service.onStartCommand(new Intent(action), 0, 2);
        idle(100);
    }

    private FloatingVideoView floating() {
        return floating(first);
    }

    private FloatingVideoView floating(File file) {
        Intent intent = new Intent(app, FloatingVideoView.class).setAction("action.startforeground")
                .putExtra("audioPath", file.getPath()).putExtra("Width", 320f).putExtra("Height", 180f)
                .putExtra("Duration", 5000).putExtra("count", 2);
        FloatingVideoView service = Robolectric.buildService(FloatingVideoView.class, intent).create().startCommand(0, 1).get();
        // Robolectric creates no real surface, so surfaceCreated is called by hand with the
        // service's own holder.
        service.surfaceCreated(service.surfaceHolder);
        idle(600);
        return service;
    }

    private static void click(FloatingVideoView service, int id) {
        service.floatingView.findViewById(id).performClick();
        idle(10);
    }

    private static void touch(FloatingVideoView service, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The touch is at y = 100 with the given x; two calls at the same x make a tap, and
        // different x values make a drag.
        service.floatingView.findViewById(R.id.root_container).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    @Test
    public void backgroundPlayWithTheNotificationsPlayNextPreviousAndClose() {
        NotificationService service = background(0);
        assertTrue(service.mediaPlayer.isPlaying());
        // Play begins at the 5000 ms given as Duration, not at the start of the file.
        assertTrue(service.mediaPlayer.getCurrentPosition() >= 5000);
        // Background play runs in the foreground under notification id 101.
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        // action.play toggles: the first send pauses and the second resumes.
        send(service, "action.play");
        assertFalse(service.mediaPlayer.isPlaying());
        send(service, "action.play");
        assertTrue(service.mediaPlayer.isPlaying());
        // At index 0, backward stays on the first video instead of wrapping to the last.
        send(service, "action.jumpBackward");
        assertEquals(first.getPath(), service.audioPath);
        send(service, "action.jumpForward");
        assertEquals(second.getPath(), service.audioPath);
        assertTrue(service.mediaPlayer.isPlaying());
        // At the last index, forward stays at position 1 instead of wrapping to the first.
        send(service, "action.jumpForward");
        assertEquals(1, (int) service.position);
        send(service, "action.closeforeground");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theNotificationReopensThePlayerWhereThePausedVideoStands() {
        NotificationService service = background(1);
        // The video plays for 2 s before the pause, so the stored position is past the start.
        idle(2000);
        send(service, "action.play");
        int position = service.mediaPlayer.getCurrentPosition();
        // videoresume opens MainActivity with the file and the paused position in the duration
        // extra, then stops the service.
        send(service, "action.videoresume");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(second.getPath(), intent.getStringExtra("AudioPath"));
        assertEquals(position, intent.getIntExtra("duration", 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void repeatCyclesOffOneAllAndTheEndOfAVideoFollowsIt() {
        NotificationService service = background(0);
        AppPrefs prefs = new AppPrefs(app);
        // Repeat cycles 0, 1, 2 and back to 0: mode 1 loops the current video, mode 2 moves on at
        // its end, and mode 0 stops there.
        send(service, "action.repeat");
        assertEquals(1, prefs.getRepeatMode());
        assertTrue(service.mediaPlayer.isLooping());
        send(service, "action.repeat");
        assertEquals(2, prefs.getRepeatMode());
        assertFalse(service.mediaPlayer.isLooping());
        // In mode 2 the player does not loop, so a completion moves play to the next item, from
        // first to second.
        shadowOf(service.mediaPlayer).invokeCompletionListener();
        idle(100);
        assertEquals(second.getPath(), service.audioPath);
        send(service, "action.repeat");
        assertEquals(0, prefs.getRepeatMode());
        // In mode 0 a completion leaves the player paused and sets userPaused.
        shadowOf(service.mediaPlayer).invokeCompletionListener();
        assertTrue(service.userPaused);
    }

    @Test
    public void floatingWindowPlaySeekRepeatAndBackToFullScreen() {
        FloatingVideoView service = floating();
        assertTrue(service.mediaPlayer.isPlaying());
        click(service, R.id.play_btn);
        assertFalse(service.mediaPlayer.isPlaying());
        // The position is read while paused, so the seeks below are exact: forward adds 10000 ms
        // and backward takes them off again.
        int position = service.mediaPlayer.getCurrentPosition();
        click(service, R.id.forward);
        assertEquals(position + 10000, service.mediaPlayer.getCurrentPosition());
        click(service, R.id.backward);
        assertEquals(position, service.mediaPlayer.getCurrentPosition());
        click(service, R.id.play_btn);
        assertTrue(service.mediaPlayer.isPlaying());
        click(service, R.id.repeat);
        assertTrue(service.mediaPlayer.isLooping());
        // Repeat on the float sets looping and announces it with a toast.
        assertEquals("Repeat ON", ShadowToast.getTextOfLatestToast());
        click(service, R.id.full_view);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(first.getPath(), intent.getStringExtra("AudioPath"));
        // The full-screen intent carries at least the position read earlier, since play resumed
        // before the click.
        assertTrue(intent.getIntExtra("duration", 0) >= position);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void floatSizeStepsStayWithinSixTenthsAndFullSize() {
        FloatingVideoView service = floating();
        // Each minus press lowers the scale by 0.1, so three presses take 1.0 to 0.7.
        for (int press = 0; press < 3; press++) click(service, R.id.minus);
        // After 2 s the float's controls hide; the tap that follows brings them back, as the
        // durationText check shows.
        idle(2000);
        touch(service, MotionEvent.ACTION_DOWN, 100);
        touch(service, MotionEvent.ACTION_UP, 100);
        assertEquals(View.VISIBLE, service.durationText.getVisibility());
        // A fourth press reaches 0.6, the floor: 320 width × 0.6 = 192 px, and minus and repeat
        // hide at that size.
        click(service, R.id.minus);
        assertEquals(0.6f, service.scaleFactor, 0f);
        assertEquals(192, service.contentLayout.getLayoutParams().width);
        assertEquals(View.GONE, service.minusButton.getVisibility());
        assertEquals(View.GONE, service.repeatButton.getVisibility());
        // The scale is saved under ScaleFact, so later floats can read it.
        assertEquals(0.6f, service.preferences.getFloat("ScaleFact", 1), 0f);
        // Four plus presses take 0.6 back to 1.0, the ceiling, where plus hides and repeat shows
        // again.
        for (int press = 0; press < 4; press++) click(service, R.id.plus);
        assertEquals(1f, service.scaleFactor, 0f);
        assertEquals(View.GONE, service.plusButton.getVisibility());
        assertEquals(View.VISIBLE, service.repeatButton.getVisibility());
        click(service, R.id.close_btn);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aDragLeftwardLeavesTheHiddenFloatControlsHiddenAndATapShowsThem() {
        FloatingVideoView service = floating();
        idle(2000);
        touch(service, MotionEvent.ACTION_DOWN, 100);
        // A 60 px move to the left makes this a drag rather than a tap, so the hidden controls
        // stay hidden.
        touch(service, MotionEvent.ACTION_MOVE, 40);
        touch(service, MotionEvent.ACTION_UP, 40);
        assertEquals(View.GONE, service.playButton.getVisibility());
        touch(service, MotionEvent.ACTION_DOWN, 100);
        touch(service, MotionEvent.ACTION_UP, 100);
        assertEquals(View.VISIBLE, service.playButton.getVisibility());
    }

    @Test
    public void aRecreatedFloatSurfaceReplacesThePlayerWhereItStood() {
        FloatingVideoView service = floating();
        idle(2000);
        MediaPlayer old = service.mediaPlayer;
        int position = old.getCurrentPosition();
        // A second surfaceCreated, as after the window's surface is rebuilt, should release the
        // old player and start a new one at least where the old one stood.
        service.surfaceCreated(service.surfaceHolder);
        idle(600);
        // END is the shadow state of a released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(service.mediaPlayer.getCurrentPosition() >= position);
    }

    @Test
    public void aFileThePlayerCannotOpenStopsBackgroundAndFloatingPlay() {
        // The file is never created, so neither service can open it.
        File missing = new File(app.getExternalFilesDir(null), "missing.mp4");
        Intent intent = new Intent(app, NotificationService.class).setAction("action.startforeground")
                .putExtra("audioPath", missing.getPath());
        NotificationService background = Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1).get();
        // Background play stops itself right on start when the file can't be opened.
        assertTrue(shadowOf(background).isStoppedBySelf());
        FloatingVideoView floating = floating(missing);
        assertTrue(shadowOf(floating).isStoppedBySelf());
    }

    @Test
    public void stateNotificationStaysWhileThePlayerOrTheFloatIsActive() {
        DummyNotification service = Robolectric.buildService(DummyNotification.class).create().get();
        // DummyNotification holds foreground notification 102 while the player, the float or both
        // are active.
        send(service, DummyNotification.ACTION_MAIN_START_FORGROUND);
        assertEquals(102, shadowOf(service).getLastForegroundNotificationId());
        send(service, DummyNotification.ACTION_FLOAT_START_FORGROUND);
        send(service, DummyNotification.ACTION_MAIN_STOP_FORGROUND);
        // The float is still active, so stopping the main player alone keeps the service running.
        assertFalse(shadowOf(service).isStoppedBySelf());
        send(service, DummyNotification.ACTION_FLOAT_STOP_FORGROUND);
        // Once both have stopped, the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
