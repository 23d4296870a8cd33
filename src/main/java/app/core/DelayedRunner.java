/*
 * Runs a single DelayedTask on the executor after a delay and tracks when that run is due using
 * the clock's elapsed realtime. A pending run is never pushed later, and each new schedule
 * replaces any unfinished task. While deferred is set, requests only adjust pendingDelay. The
 * synchronized methods guard all state.
 */
package app.core;

import java.util.Collections;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.common.util.Clock;

import javax.annotation.concurrent.GuardedBy;

public final class DelayedRunner extends ListenerSet<DelayListener> {
  @GuardedBy("this")
  public long nextRunTime = -1L;

  @GuardedBy("this")
  public long pendingDelay = -1L;

  public final ScheduledExecutorService executor;
  public final Clock clock;
  @GuardedBy("this")
  public ScheduledFuture<?> pendingTask;

  @GuardedBy("this")
  public boolean deferred = false;

  public DelayedRunner(ScheduledExecutorService executor, Clock clock) {
    super(Collections.emptySet());
    this.executor = executor;
    this.clock = clock;
  }

  public final synchronized void setDelaySeconds(int delayInSeconds) {
    if (delayInSeconds <= 0) {
      return;
    }

    long delayTimeInMilliseconds = TimeUnit.SECONDS.toMillis(delayInSeconds);

    if (deferred) {
      long prevDelay = this.pendingDelay;
      // When a positive delay is already stored, the smaller one wins: with 30000 ms stored and 10
      // s requested, 10000 is kept.
      this.pendingDelay = (prevDelay <= 0L || delayTimeInMilliseconds >= prevDelay) ? prevDelay : delayTimeInMilliseconds;
    }
    else {
      long now = clock.elapsedRealtime();
      long nextRun = nextRunTime;
      // Reschedules when the due time has passed or the new delay ends sooner. With a run due in
      // 60 s, a 10 s request reschedules it and a 90 s request does not.
      if (now > nextRun || nextRun - clock.elapsedRealtime() > delayTimeInMilliseconds) {
        scheduleTask(delayTimeInMilliseconds);
      }
    }
  }

  public final synchronized void scheduleTask(final long delay) {

    // Cancels an unfinished task, with interruption, before the replacement is scheduled.
    if (pendingTask != null && !pendingTask.isDone()) {
      pendingTask.cancel(true);
    }
    nextRunTime = clock.elapsedRealtime() + delay;
    pendingTask = executor.schedule(new DelayedTask(this, null), delay, TimeUnit.MILLISECONDS);
  }
}
