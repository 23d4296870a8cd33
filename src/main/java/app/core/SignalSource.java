package app.core;

/**
 * Loads one signal of an ad request.
 */
public interface SignalSource<T> {
    FutureValue<T> load();
}
