/*
 * Checks AppOpenManager, which ties the app-open ad to the process lifecycle. It loads an ad when
 * the app first comes up, shows it when the process returns to the foreground, and reloads after a
 * show ends; it holds back while AppState.isExiting is set. The ad, its load time and the showing
 * flag are statics, and ProcessLifecycleOwner is a process-wide singleton, so the @Before resets
 * both by hand. Moving one activity through pause, stop, start and resume takes the whole process
 * into and out of the background.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drasavik.player.allformatvideo.hdv.BaseApplication;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

import app.core.AppState;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /** Each test is a new process for the app, but Robolectric keeps the process lifecycle singleton and statics. */
    @Before
    public void freshProcess() throws Exception {
        // The counters go to zero and both "sent" flags to true, which is the state of a process
        // that has not started yet; the new registry drops observers that earlier tests added.
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
            set(owner, counter, 0);
        }
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        set(owner, "mRegistry", new LifecycleRegistry(owner));
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        AppState.isExiting = false;
        AppState.skipAppOpenAd = false;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // The field is always looked up on ProcessLifecycleOwner, so target must be that owner.
        Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static void idle() {
        // One second covers the delay the process owner waits before sending pause and stop, and
        // lets posted ad callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void appOpenAdShowsOnceOnReturnToForegroundAndNotWhileExiting() {
        // The ad state is static: other tests' screens (the exit screen among them) may have left it set.
        AppState.isExiting = false;
        AppState.skipAppOpenAd = false;
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;
        // The system creates the manifest's providers at start; Robolectric only on first use.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.drasavik.player.allformatvideo.lifecycle-process");
        // The constructor registers the new manager as AppOpenManager.instance, which the next
        // assertion checks.
        AppOpenManager manager = new AppOpenManager((BaseApplication) RuntimeEnvironment.getApplication());
        assertSame(manager, AppOpenManager.instance);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        idle();
        // The first start only loads an ad; nothing is shown yet.
        AppOpenAd first = AppOpenManager.appOpenAd;
        assertNotNull(first);
        assertFalse(AppOpenManager.isShowingAd);

        screen.pause().stop();
        idle();
        screen.start().resume();
        // The show begins during resume itself, before any idle. Idling then lets the show end,
        // which clears the flag and loads a new ad object.
        assertTrue(AppOpenManager.isShowingAd);
        idle();
        assertFalse(AppOpenManager.isShowingAd);
        AppOpenAd second = AppOpenManager.appOpenAd;
        assertNotSame(first, second);
        assertNotNull(second);

        // With the exit flag set, the return to the foreground neither shows the cached ad nor
        // replaces it.
        AppState.isExiting = true;
        screen.pause().stop();
        idle();
        screen.start().resume();
        idle();
        assertFalse(AppOpenManager.isShowingAd);
        assertSame(second, AppOpenManager.appOpenAd);
    }

    @Test
    public void aCachedAdThatFailsToShowOrHasExpiredGivesWayToANewOne() {
        AppOpenManager manager = new AppOpenManager((BaseApplication) RuntimeEnvironment.getApplication());
        final int[] shows = {0};
        // Counts each show and reports a failure to show at once.
        AppOpenAd broken = new AppOpenAd() {
            @Override
            public void show(Activity activity, FullScreenContentCallback callback) {
                shows[0]++;
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Internal error", "com.google.android.gms.ads"));
            }
        };
        // Passing the ad through the load callback caches it as if it had just loaded, so onStart
        // tries to show it.
        manager.new LoadCallback().onAppOpenAdLoaded(broken);
        manager.onStart();
        idle();
        assertEquals(1, shows[0]);
        // The failed show is counted once, and the cached ad is swapped for a newly loaded one.
        assertNotNull(AppOpenManager.appOpenAd);
        assertNotSame(broken, AppOpenManager.appOpenAd);

        manager.new LoadCallback().onAppOpenAdLoaded(broken);
        // Backdating the load time by 5 × 3,600,000 ms, five hours, makes the cached ad too old:
        // onStart skips it so the count stays 1, and a new ad is loaded in its place.
        AppOpenManager.loadTime = new Date().getTime() - 5 * 3600000L;
        manager.onStart();
        idle();
        assertEquals(1, shows[0]);
        assertNotNull(AppOpenManager.appOpenAd);
        assertNotSame(broken, AppOpenManager.appOpenAd);
    }
}
