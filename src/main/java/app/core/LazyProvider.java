/*
 * Wraps a provider so its value is computed on the first get and then cached, and the wrapped
 * provider is dropped once used.
 */
package app.core;

public final class LazyProvider<T> implements Provider<T>
{
	/**
	 * A sentinel distinct from every real value, so a provider that returns null still has null
	 * cached.
	 */
	public static final Object UNINITIALIZED = new Object();
	public volatile Provider<T> provider;
	public volatile Object value = UNINITIALIZED;

	public LazyProvider(Provider<T> provider)
	{
		this.provider = provider;
	}

	public static <P extends Provider<T>, T> Provider<T> wrapIfNeeded(P provider)
	{
		// Providers that already cache are returned as they are, which avoids wrapping twice.
		if( ( provider instanceof LazyProvider ) || ( provider instanceof MemoizingProvider ) )
		{
			return provider;
		}
		return new LazyProvider<T>(provider);
	}

	@Override
	public final T get()
	{
		Object obj = value;
		if( obj == UNINITIALIZED )
		{
			Provider<T> lazy = provider;
			if( lazy == null )
			{
				// another thread already resolved the value
				obj = value;
			}
			else
			{
				obj = lazy.get();
				// The value is written before the provider is cleared, so a thread that finds the
				// provider null reads the stored value.
				value = obj;
				provider = null;
			}
		}
		return (T) obj;
	}
}
