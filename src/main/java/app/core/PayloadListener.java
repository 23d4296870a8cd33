package app.core;

/**
 * Handles an event payload.
 */
public interface PayloadListener {
    void handle(EventPayload payload);
}
