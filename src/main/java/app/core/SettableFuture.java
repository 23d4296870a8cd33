package app.core;

/**
 * A pending value that its owner completes with a value or a failure.
 */
public class SettableFuture<T> extends FutureValue<T> {

    public SettableFuture() {
        super(() -> null);
    }

    @Override
    public void set(T value) {
        super.set(value);
    }

    @Override
    public void setException(Throwable failure) {
        super.setException(failure);
    }
}
