/*
 * Bridges a load callback to the unified native ad listener: each loaded ad delegate is wrapped in
 * a UnifiedNativeAdWrapper before it is passed on.
 */
package app.core;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class NativeAdLoadedCallbackAdapter extends NativeAdCallbackStub {
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public NativeAdLoadedCallbackAdapter(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onNativeAdLoaded(NativeAdDelegate ad) {
        listener.onUnifiedNativeAdLoaded(new UnifiedNativeAdWrapper(ad));
    }
}
