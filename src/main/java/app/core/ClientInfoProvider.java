package app.core;

import android.content.Context;

public final class ClientInfoProvider implements SignalSource<ClientInfo> {
    public final AppIdSource appIdSource;
    public final TaskExecutor executor;
    public final Context context;

    public ClientInfoProvider(AppIdSource appIdSource, TaskExecutor executor, Context context) {
        this.appIdSource = appIdSource;
        this.executor = executor;
        this.context = context;
    }

    @Override
    public final FutureValue<ClientInfo> load() {
        // The callable gets this provider, and through it appIdSource and context. Its result comes
        // back as a pending value from the executor.
        return this.executor.submit(new AnalyticsIdCallable(this));
    }
}
