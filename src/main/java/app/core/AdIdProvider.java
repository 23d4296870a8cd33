/*
 * Builds the advertising-ID signal as a future. When the adIdInQuery flag is off, it returns a
 * future that has already failed. Otherwise it starts a fetch through adIdClient, maps the result
 * with AdIdMapper on the executor, bounds it with a flag-driven timeout on the scheduler, and
 * wraps it so failures go to AdIdFallback.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AdIdProvider implements AdSignalSource<AdIdResult> {
    public final Executor executor;
    public final AdIdClient adIdClient;
    public final ScheduledExecutorService scheduler;
    public final Context context;
    public final int flags;

    public AdIdProvider(AdIdClient adIdClient, Context context, ScheduledExecutorService scheduledExecutorService, Executor executor, int flags) {
        this.adIdClient = adIdClient;
        this.context = context;
        this.scheduler = scheduledExecutorService;
        this.executor = executor;
        this.flags = flags;
    }

    @Override
    public final Future<AdIdResult> createSignal() {
        Flag<Boolean> enabledFlag = Flags.adIdInQuery;
        // The flag is read on every call, so a change takes effect on the next createSignal
        // without rebuilding the provider.
        if (!FlagsRegistry.INSTANCE.flags.get(enabledFlag).booleanValue()) {
            return new CompletedFuture.Failed<>(new Exception("Did not ad Ad ID into query param."));
        }
        TaskChain chain = TaskChain.from(this.adIdClient.fetch(this.context, this.flags)).transform(AdIdMapper.instance, this.executor);
        Flag<Long> timeoutFlag = Flags.adIdTimeoutMs;
        // The timeout is the adIdTimeoutMs flag taken as milliseconds; for example, 2000 gives the
        // mapped fetch two seconds.
        Future timed = chain.withTimeout(FlagsRegistry.INSTANCE.flags.get(timeoutFlag).longValue(), TimeUnit.MILLISECONDS, this.scheduler);
        AdIdFallback fallback = new AdIdFallback(this);
        Executor listenerExecutor = this.executor;
        FallbackFuture result = new FallbackFuture<>(timed, Throwable.class, fallback);
        // The wrapper listens on the timed future and is driven through the provider's executor,
        // with rejections tied to the result.
        timed.addListener(result, ExecutorUtils.rejectionPropagating(listenerExecutor, result));
        return result;
    }
}
