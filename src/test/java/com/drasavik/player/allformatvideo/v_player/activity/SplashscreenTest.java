/*
 * Tests Splashscreen's launch: the throttled remote-config fetch recorded in the
 * remote_config_settings preferences, the storage-permission flow through the denial dialog and
 * the app's settings page, and the handoff to down_MainActivity. launch builds the activity and
 * then drains the main looper so posted work runs before the preferences are read. The last two
 * tests advance the paused main looper by seven seconds, so the splash delay must be shorter than
 * that. Each of them then checks that the main screen was started exactly once.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

    /**
     * Each call builds a new Splashscreen, so one test can launch several times against the same
     * preferences.
     */
    private static void launch() {
        Robolectric.buildActivity(Splashscreen.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashFetchesConfigOnlyOnceTheStoredMinimumIntervalHasPassed() {
        // These preferences outlive each launch within a test, which is how a later launch sees
        // the fetch time an earlier one wrote.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("remote_config_settings", Context.MODE_PRIVATE);
        launch();
        // The -1 default tells a missing value apart from a stored time.
        long firstFetch = prefs.getLong("last_fetch_time_in_millis", -1);
        assertNotEquals(-1, firstFetch);
        // The first launch stores a minimum interval of 0 seconds.
        assertEquals(0, prefs.getLong("minimum_fetch_interval_in_seconds", -1));

        // commit writes synchronously, so the next launch reads 3600 seconds.
        prefs.edit().putLong("minimum_fetch_interval_in_seconds", 3600).commit();
        launch();
        // The last fetch is moments old, far below 3600 seconds, so the stored fetch time must
        // stay the same.
        assertEquals(firstFetch, prefs.getLong("last_fetch_time_in_millis", -1));

        prefs.edit().putLong("last_fetch_time_in_millis", firstFetch - 1000).commit();
        launch();
        assertNotEquals(firstFetch - 1000, prefs.getLong("last_fetch_time_in_millis", -1));
    }

    @Test
    public void storageDeniedThenGrantedFromSettingsOpensTheMainScreenOnce() {
        Application app = RuntimeEnvironment.getApplication();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        ActivityController<Splashscreen> controller = Robolectric.buildActivity(Splashscreen.class).setup();
        Splashscreen splash = controller.get();
        // The request is expected to carry request code 1, the code the later callback is called
        // with.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Pops the system's permission request off the started-activity queue, so later reads see
        // only the app's own starts.
        shadowOf(splash).getNextStartedActivity(); // the system's permission request

        // The user denies; the app may ask again, so it explains and offers the app's settings.
        for (String permission : storage) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Called by hand with request code 1 and both permissions denied, as the system would
        // report the user's answer.
        splash.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button is the one expected to lead to the app's settings page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // Granted there, the user comes back: the main screen opens after the splash's delay, once.
        controller.pause().stop();
        shadowOf(app).grantPermissions(storage);
        controller.restart().resume();
        // Seven seconds of looper time runs the delayed start of the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(down_MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second queued start of the main screen would fail here.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSharedFileWithoutTextAndAPauseWithinTheDelayOpenTheMainScreenOnce() {
        // Granted before launch, so no permission request or dialog comes up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A share with a stream but no EXTRA_TEXT.
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/video/media/1"));
        ActivityController<Splashscreen> controller = Robolectric.buildActivity(Splashscreen.class, share).setup();
        // The pause and resume fall inside the splash delay, where resuming could queue a second
        // start.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent main = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(down_MainActivity.class.getName(), main.getComponent().getClassName());
        // Without shared text, no sv_link extra is passed on.
        assertNull(main.getStringExtra("sv_link"));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
