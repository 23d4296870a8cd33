package app.core;

/**
 * The client signals of a request, as its client source loaded them.
 */
public final class SignalsResult {
    public final Object clientSignal;

    public SignalsResult(Object clientSignal) {
        this.clientSignal = clientSignal;
    }
}
