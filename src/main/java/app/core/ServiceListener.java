package app.core;

/**
 * A listener that a SchedulerProvider binds to its executor.
 */
public interface ServiceListener {
}
