package app.core;

/**
 * A service's current flag value.
 */
public interface MyService {
    Object value();
}
