package app.core;

/**
 * A listener of ad events, bound in an AdEventDispatcher.
 */
public interface AdEventHandler {
}
