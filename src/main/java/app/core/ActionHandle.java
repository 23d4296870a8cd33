package app.core;

/**
 * A handle to an action that a ResultDispatcher reports on.
 */
public interface ActionHandle {
    /** Called back by the action that a handle is built for. */
    interface Callback {
    }
}
