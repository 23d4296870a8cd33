package com.drasavik.player.allformatvideo.v_player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

    private static void launch() {
        Robolectric.buildActivity(Splashscreen.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashFetchesConfigOnlyOnceTheStoredMinimumIntervalHasPassed() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("remote_config_settings", Context.MODE_PRIVATE);
        launch();
        long firstFetch = prefs.getLong("last_fetch_time_in_millis", -1);
        assertNotEquals(-1, firstFetch);
        assertEquals(0, prefs.getLong("minimum_fetch_interval_in_seconds", -1));

        prefs.edit().putLong("minimum_fetch_interval_in_seconds", 3600).commit();
        launch();
        assertEquals(firstFetch, prefs.getLong("last_fetch_time_in_millis", -1));

        prefs.edit().putLong("last_fetch_time_in_millis", firstFetch - 1000).commit();
        launch();
        assertNotEquals(firstFetch - 1000, prefs.getLong("last_fetch_time_in_millis", -1));
    }
}
