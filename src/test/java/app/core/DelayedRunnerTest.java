/*
 * Tests that DelayedRunner keeps one pending task and its run time, replacing that task only when
 * a new delay would run sooner. A fake clock driven by the now field, in milliseconds, makes the
 * run times exact.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.util.Clock;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Test;

public class DelayedRunnerTest {
    private long now = 1000;
    private final Clock clock = new Clock() {
        @Override
        public long currentTimeMillis() {
            return now;
        }

        @Override
        public long elapsedRealtime() {
            return now;
        }

        @Override
        public long nanoTime() {
            return now * 1000000;
        }

        @Override
        public long currentThreadTimeMillis() {
            return now;
        }
    };

    @Test
    public void onlyAnEarlierRunReschedules() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        DelayedRunner runner = new DelayedRunner(executor, clock);
        runner.setDelaySeconds(0);
        // A zero delay schedules nothing, which leaves nextRunTime at -1.
        assertEquals(-1, runner.nextRunTime);

        runner.setDelaySeconds(10);
        // 1000 ms plus 10 s gives 11000.
        assertEquals(11000, runner.nextRunTime);
        ScheduledFuture<?> first = runner.pendingTask;
        // 1000 + 20000 = 21000 is later than 11000, so the pending task is kept.
        runner.setDelaySeconds(20);
        assertEquals(11000, runner.nextRunTime);
        // 6000 is earlier than 11000, so the run time is replaced and the first future is
        // cancelled.
        runner.setDelaySeconds(5);
        assertEquals(6000, runner.nextRunTime);
        assertTrue(first.isCancelled());

        // Once the clock has passed the pending time of 6000, a later delay is accepted: 7000 +
        // 30000 = 37000.
        now = 7000;
        runner.setDelaySeconds(30);
        assertEquals(37000, runner.nextRunTime);
        executor.shutdownNow();
    }
}
