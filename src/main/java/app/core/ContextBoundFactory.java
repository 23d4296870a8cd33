/*
 * Builds a new ContextStore on every get call, pairing the default task executor with a context
 * taken from contextProvider at that moment.
 */
package app.core;

import android.content.Context;

public final class ContextBoundFactory
  implements Provider
{
  public final Provider<Context> contextProvider;

  public ContextBoundFactory(Provider<TaskExecutor> executorProvider, Provider<Context> contextProvider)
  {
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get()
  {
    TaskExecutor executor = TaskExecutors.getDefault();
    Context context = this.contextProvider.get();
    return new ContextStore(executor, context);
  }
}
