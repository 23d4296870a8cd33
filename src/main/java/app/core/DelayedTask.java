package app.core;

/**
 * The run that a DelayedRunner schedules: it tells the runner's listeners that the delay is over.
 */
public final class DelayedTask implements Runnable {
    public final DelayedRunner runner;

    public DelayedTask(DelayedRunner runner, Object unused) {
        this.runner = runner;
    }

    @Override
    public void run() {
        runner.dispatch(DelayListener::onDelayElapsed);
    }
}
