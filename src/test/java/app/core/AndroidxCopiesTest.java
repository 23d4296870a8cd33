/*
 * Robolectric tests for three helpers: an animation group that clears its running flag once its
 * animators finish, a synchronized object pool capped at its size, and a singleton task executor
 * that forwards to a swappable delegate. Each test works through the helpers' public fields, then
 * checks state after the main looper or the worker threads have finished.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.arch.core.executor.TaskExecutor;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidxCopiesTest {

    @Test
    public void animationGroupWithoutAListenerCanRunAgainOnceItEnds() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewAnimationGroup group = new ViewAnimationGroup();
        group.animators.add(ViewCompat.animate(view).translationX(10f).setDuration(100));
        group.start();
        // Moving the fake main looper forward one second takes it past the 100 ms animation, so
        // the animation completes and the group must reset itself with no listener attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(group.running);
        assertEquals(10f, view.getTranslationX(), 0f);
    }

    @Test
    public void synchronizedPoolKeepsAtMostItsSizeAcrossThreads() throws Exception {
        // One hundred releases from four threads go into a pool of size 50; draining with acquire
        // until null counts exactly 50, so releases beyond the cap are dropped rather than stored.
        SynchronizedPool<Object> pool = new SynchronizedPool<>(50);
        ExecutorService threads = Executors.newFixedThreadPool(4);
        for (int i = 0; i < 100; i++) {
            threads.execute(() -> pool.release(new Object()));
        }
        threads.shutdown();
        // Waiting for termination makes every release finish before the pool is drained.
        assertTrue(threads.awaitTermination(10, TimeUnit.SECONDS));
        int count = 0;
        while (pool.acquire() != null) {
            count++;
        }
        assertEquals(50, count);
    }

    @Test
    public void appTaskExecutorForwardsToTheCurrentDelegate() {
        List<String> calls = new ArrayList<>();
        TaskExecutor recording = new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                calls.add("io");
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                calls.add("post");
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        };
        AppTaskExecutor app = AppTaskExecutor.getInstance();
        assertSame(app, AppTaskExecutor.getInstance());
        app.delegate = recording;
        try {
            // The static executor is expected to route through the delegate's executeOnDiskIO, so
            // "io" is recorded before the runnable itself adds "ran".
            AppTaskExecutor.executor.execute(() -> calls.add("ran"));
            app.postToMainThread(() -> {
            });
            assertTrue(app.isMainThread());
        } finally {
            // The finally block restores the default delegate so this test's recording executor
            // does not stay on the shared singleton for later tests.
            app.delegate = app.defaultTaskExecutor;
        }
        assertEquals(List.of("io", "ran", "post"), calls);
        assertFalse(app.delegate == recording);
    }
}
