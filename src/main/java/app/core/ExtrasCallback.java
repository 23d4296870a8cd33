/*
 * Calls onExtras with the held ExtrasHolder on whatever listener the action is applied to, passing
 * the same holder on every call.
 */
package app.core;

/**
 * Hands one response's extras to a listener.
 */
public final class ExtrasCallback implements ListenerSet.Action<ResponseListener> {
    public final ExtrasHolder extrasHolder;

    public ExtrasCallback(ExtrasHolder extrasHolder) {
        this.extrasHolder = extrasHolder;
    }

    @Override
    public void accept(ResponseListener listener) {
        listener.onExtras(extrasHolder);
    }
}
