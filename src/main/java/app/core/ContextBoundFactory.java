package app.core;

import android.content.Context;

public final class ContextBoundFactory
  implements Provider
{
  public final Provider<Context> contextProvider;

  /**
   * The executor is not taken from the arguments. get() uses TaskExecutors.getDefault().
   */
  public ContextBoundFactory(Provider<TaskExecutor> ytLazy, Provider<Context> dd)
  {
    this.contextProvider = dd;
  }

  @Override
  public final Object get()
  {
    TaskExecutor t = TaskExecutors.getDefault();
    Context c = this.contextProvider.get();
    return new ContextStore(t, c);
  }
}
