package app.core;

/**
 * The owner of a pending load; lock guards its state.
 */
public class Callback {
    public final Object lock = new Object();
}
