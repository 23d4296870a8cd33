package app.core;

/**
 * A pending load: its owner, the tracker of the expected message and the view to destroy if it
 * never comes.
 */
public final class State {
    public final Callback callback;
    public final MessageTracker tracker;
    public final Destroyable destroyable;

    public State(Callback callback, MessageTracker tracker, Destroyable destroyable) {
        this.callback = callback;
        this.tracker = tracker;
        this.destroyable = destroyable;
    }
}
