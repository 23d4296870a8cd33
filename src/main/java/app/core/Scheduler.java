package app.core;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

import java.util.concurrent.ScheduledExecutorService;

/**
 * What SchedulerFactory builds: a store, a count, the context, a clock and the executors to run on.
 */
public final class Scheduler {
    public final Store store;
    public final int count;
    public final Context context;
    public final Clock clock;
    public final ScheduledExecutorService scheduledExecutor;
    public final TaskExecutor executor;

    public Scheduler(Store store, int count, Context context, Clock clock, ScheduledExecutorService scheduledExecutor, TaskExecutor executor) {
        this.store = store;
        this.count = count;
        this.context = context;
        this.clock = clock;
        this.scheduledExecutor = scheduledExecutor;
        this.executor = executor;
    }
}
