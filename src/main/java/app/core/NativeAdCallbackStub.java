package app.core;

/**
 * Told when the internal unified native ad has loaded.
 */
public abstract class NativeAdCallbackStub {
    public abstract void onNativeAdLoaded(NativeAdDelegate ad);
}
