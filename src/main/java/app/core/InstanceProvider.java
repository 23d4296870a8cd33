package app.core;

public final class InstanceProvider implements Provider2 {
    @Override
    public final Object get() {
        // Every call returns a new InstanceHolder, and nothing is cached.
        return new InstanceHolder();
    }
}
