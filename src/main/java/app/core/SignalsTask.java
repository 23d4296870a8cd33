package app.core;

import java.util.concurrent.Callable;

/**
 * Loads a provider's client signal and waits for it.
 */
public final class SignalsTask implements Callable<SignalsResult> {
    public final SignalsProvider provider;

    public SignalsTask(SignalsProvider provider) {
        this.provider = provider;
    }

    @Override
    public SignalsResult call() throws Exception {
        return new SignalsResult(provider.clientSource.load().get());
    }
}
