/*
 * A TaskExecutor singleton that passes disk-IO work, main-thread checks and main-thread posts to
 * the TaskExecutor held in delegate, which starts as a DefaultTaskExecutor. The static executor
 * looks up the singleton on every call, so replacing delegate redirects later submissions too.
 */
package app.core;

import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

public class AppTaskExecutor extends TaskExecutor
{
  public static volatile AppTaskExecutor instance;
  public TaskExecutor delegate;
  public TaskExecutor defaultTaskExecutor;

  public static final Executor executor = new Executor() {
      @Override 
      public void execute(Runnable command)
      {
          AppTaskExecutor.getInstance().delegate.executeOnDiskIO(command);
      }
    };
  
  
  public AppTaskExecutor()
  {
    delegate = new DefaultTaskExecutor();
    // defaultTaskExecutor keeps the first delegate, so it can be restored after delegate is
    // swapped.
    defaultTaskExecutor = delegate;

  }

  
  public static AppTaskExecutor getInstance()
  {
    if (instance != null)
      return instance;
    // Double-checked locking: the volatile field makes a published instance fully built for the
    // unlocked fast-path read.
    synchronized (AppTaskExecutor.class)
    {
      if (instance == null)
        instance = new AppTaskExecutor();
    }
    return instance;
  }

  @Override
  public void executeOnDiskIO(Runnable runnable)
  {
    delegate.executeOnDiskIO(runnable);
  }
  
  @Override
  public boolean isMainThread()
  {
    return delegate.isMainThread();
  }

  @Override
  public void postToMainThread(Runnable runnable)
  {
    delegate.postToMainThread(runnable);
  }
}
