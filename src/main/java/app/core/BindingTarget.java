package app.core;

/**
 * A listener that a module binds to the shared executor.
 */
public interface BindingTarget {
}
