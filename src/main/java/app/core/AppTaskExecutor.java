package app.core;

import java.util.concurrent.Executor;

/**
 * Process-wide singleton that forwards every call to delegate. delegate can be swapped, and
 * defaultTaskExecutor keeps the original.
 */
public class AppTaskExecutor extends TaskExecutor2
{
  public static volatile AppTaskExecutor instance;
  public TaskExecutor2 delegate;
  public TaskExecutor2 defaultTaskExecutor;

  /**
   * The singleton and delegate are looked up on every command, so a swapped delegate applies to
   * later commands.
   */
  public static final Executor executor = new Executor() {
      @Override 
      public void execute(Runnable command)
      {
          AppTaskExecutor.getInstance().delegate.executeTask(command);
      }
    };
  
  
  public AppTaskExecutor()
  {
    delegate = new DefaultTaskExecutor();
    defaultTaskExecutor = delegate;

  }

  
  public static AppTaskExecutor getInstance()
  {
    // Double-checked locking. Because instance is volatile, other threads see it only fully
    // constructed.
    if (instance != null)
      return instance;
    synchronized (AppTaskExecutor.class)
    {
      if (instance == null)
        instance = new AppTaskExecutor();
    }
    return instance;
  }

  @Override
  public void executeTask(Runnable runnable)
  {
    delegate.executeTask(runnable);
  }
  
  @Override
  public boolean isTaskThread()
  {
    return delegate.isTaskThread();
  }

  @Override
  public void postTask(Runnable runnable)
  {
    delegate.postTask(runnable);
  }
}
