package app.core;

/**
 * An ad response, handed to response listeners.
 */
public final class ResponseData {
}
