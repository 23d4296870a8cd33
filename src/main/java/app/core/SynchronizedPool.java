/*
 * A Pools.SimplePool whose acquire and release both run under one private lock, so several threads
 * can share the pool.
 */
package app.core;

import androidx.core.util.Pools;

public class SynchronizedPool<T> extends Pools.SimplePool<T> {
    public final Object lock;

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
        this.lock = new Object();
    }

    @Override
    public T acquire() {
        T instance;
        synchronized (this.lock) {
            // SimplePool returns null when no pooled instance is left, and release returns false
            // when the pool is already full.
            instance = super.acquire();
        }
        return instance;
    }

    @Override
    public boolean release(T instance) {
        boolean released;
        synchronized (this.lock) {
            released = super.release(instance);
        }
        return released;
    }
}
