package app.core;

import android.content.Context;

/**
 * Every get() resolves all four providers and builds a new repository. The arguments follow the
 * DownloadRepository constructor order.
 */
public final class DownloadRepositoryFactory implements ObjectFactory {
    public final ValueProvider<Context> contextProvider;
    public final ValueProvider<TaskRunner> executorProvider;
    public final ValueProvider<PagedSource<PageData>> pagerProvider;
    public final ValueProvider<SdkConfig> settingsProvider;

    public DownloadRepositoryFactory(ValueProvider<PagedSource<PageData>> pager, ValueProvider<SdkConfig> settings, ValueProvider<Context> context, ValueProvider<TaskRunner> executor) {
        this.pagerProvider = pager;
        this.settingsProvider = settings;
        this.contextProvider = context;
        this.executorProvider = executor;
    }

    @Override
    public final Object get() {
        return new DownloadRepository(this.pagerProvider.get(), this.settingsProvider.get(), this.contextProvider.get(), this.executorProvider.get());
    }
}
