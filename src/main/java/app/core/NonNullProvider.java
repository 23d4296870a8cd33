/*
 * Wraps a DelayedRunner provider and passes each value through Preconditions.checkNotNull, with a
 * message about a non-nullable provides method, before returning it.
 */
package app.core;

public final class NonNullProvider implements Provider {

  public final Provider<DelayedRunner> delegate;

  public NonNullProvider(Provider<DelayedRunner> delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    DelayedRunner runner = delegate.get();
    Preconditions.checkNotNull(runner, "Cannot return null from a non-@Nullable @Provides method");
    return runner;
  }
}
