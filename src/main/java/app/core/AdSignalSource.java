package app.core;

/**
 * Makes one signal of an ad request.
 */
public interface AdSignalSource<T> {
    Future<T> createSignal();
}
