package app.core;

/**
 * An event handed to payload listeners.
 */
public final class EventPayload {
}
