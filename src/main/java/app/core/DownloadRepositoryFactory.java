/*
 * Injection provider that builds a new DownloadRepository on every get(), taking the pager, SDK
 * settings, context and executor from four separate providers.
 */
package app.core;

import android.content.Context;

public final class DownloadRepositoryFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<TaskExecutor> executorProvider;
    public final Provider<PagedSource<PageData>> pagerProvider;
    public final Provider<SdkConfig> settingsProvider;

    public DownloadRepositoryFactory(Provider<PagedSource<PageData>> pager, Provider<SdkConfig> settings, Provider<Context> context, Provider<TaskExecutor> executor) {
        this.pagerProvider = pager;
        this.settingsProvider = settings;
        this.contextProvider = context;
        this.executorProvider = executor;
    }

    @Override
    public final Object get() {
        // No instance is cached here, and each call invokes get() on all four providers, so any
        // scoping comes from them.
        return new DownloadRepository(this.pagerProvider.get(), this.settingsProvider.get(), this.contextProvider.get(), this.executorProvider.get());
    }
}
