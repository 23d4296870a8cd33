package app.core;

/**
 * A service's current flag value.
 */
public interface TxService {
    Object value();
}
