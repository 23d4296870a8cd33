/*
 * Creates a new InstanceHolder on every get, so no instance is shared.
 */
package app.core;

public final class InstanceProvider implements Provider {
    @Override
    public final Object get() {
        return new InstanceHolder();
    }
}
