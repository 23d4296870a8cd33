package app.core;

/**
 * Handles a loaded result on the main thread: a result that arrives after its tracker rejected the
 * load (it timed out) is no longer wanted and is destroyed.
 */
public final class ResultRunnable implements Runnable {
    public final ResultListener listener;
    public final Destroyable result;

    public ResultRunnable(ResultListener listener, Destroyable result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        if (listener.owner.getState() == -1) {
            result.destroy();
        }
    }
}
