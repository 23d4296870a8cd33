package app.core;

/**
 * The settings an ad request is made with.
 */
public final class RequestConfig {
}
