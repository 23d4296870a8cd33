package app.core;

/**
 * The store that a Scheduler keeps its state in.
 */
public final class Store {
}
