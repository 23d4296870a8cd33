package app.core;

import java.util.concurrent.Callable;

/**
 * Makes the ad unit signal of a supplier's request.
 */
public final class AdUnitSignalTask implements Callable<AdUnitSignal> {
    public final AsyncSupplier supplier;

    public AdUnitSignalTask(AsyncSupplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public AdUnitSignal call() {
        return new AdUnitSignal(supplier.adUnitId);
    }
}
