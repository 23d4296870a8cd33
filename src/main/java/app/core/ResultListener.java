/*
 * For each result, casts it to Destroyable and runs a ResultRunnable holding this listener and
 * that object on ExecutorHolder.executor.
 */
package app.core;

public final class ResultListener implements Listener {
    public final MessageTracker owner;

    @Override
    public final void onResult(Object obj) {
        Destroyable destroyable = (Destroyable) obj;
        ExecutorHolder.executor.execute(new ResultRunnable(this, destroyable));
    }

    public ResultListener(MessageTracker messageTracker) {
        this.owner = messageTracker;
    }
}
