package app.core;

/**
 * Tracks whether an expected message arrived: 0 while pending, 1 once resolved, -1 once rejected.
 * Both 1 and -1 are final.
 */
public class MessageTracker {
    private int state;

    public synchronized int getState() {
        return state;
    }

    public synchronized void reject() {
        if (state == 0) {
            state = -1;
        }
    }
}
