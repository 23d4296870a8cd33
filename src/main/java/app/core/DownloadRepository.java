/*
 * Holds a paged source of PageData, the SDK config, an Android context and a task executor as
 * public final fields that users read directly, set once in the constructor.
 */
package app.core;

import android.content.Context;

/**
 * The repository that DownloadRepositoryFactory builds from its four dependencies.
 */
public final class DownloadRepository {
    public final PagedSource<PageData> pager;
    public final SdkConfig settings;
    public final Context context;
    public final TaskExecutor executor;

    public DownloadRepository(PagedSource<PageData> pager, SdkConfig settings, Context context, TaskExecutor executor) {
        this.pager = pager;
        this.settings = settings;
        this.context = context;
        this.executor = executor;
    }
}
