package app.core;

/**
 * Told by a DelayedRunner when its delay has run out.
 */
public interface DelayListener {
    void onDelayElapsed();
}
