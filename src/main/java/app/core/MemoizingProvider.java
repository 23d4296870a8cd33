package app.core;

/**
 * A provider that resolves the wrapped provider once, under a lock, and returns that value from
 * then on.
 */
public final class MemoizingProvider<T> implements Provider<T> {
    private static final Object UNSET = new Object();
    private volatile Provider<T> provider;
    private volatile Object value = UNSET;

    public MemoizingProvider(Provider<T> provider) {
        this.provider = provider;
    }

    @Override
    public T get() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                result = value;
                if (result == UNSET) {
                    result = provider.get();
                    value = result;
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
