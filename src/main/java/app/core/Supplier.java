package app.core;

/**
 * Supplies the current value of a flag; each call reads it afresh.
 */
public interface Supplier {
    Object get();
}
