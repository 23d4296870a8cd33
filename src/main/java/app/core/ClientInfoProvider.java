package app.core;

import android.content.Context;

public final class ClientInfoProvider implements SignalSource<ClientInfo> {
    public final AppIdSource uiHandler;
    public final TaskExecutor executor;
    public final Context context;

    public ClientInfoProvider(AppIdSource uiHandler, TaskExecutor executor, Context context) {
        this.uiHandler = uiHandler;
        this.executor = executor;
        this.context = context;
    }

    @Override
    public final FutureValue<ClientInfo> load() {
        // The callable gets this provider, and through it uiHandler and context. Its result comes
        // back as a pending value from the executor.
        return this.executor.submit(new AnalyticsIdCallable(this));
    }
}
