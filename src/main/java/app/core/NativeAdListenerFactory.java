package app.core;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdListenerFactory implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public NativeAdListenerFactory(MenuFragment fragment) {
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
    }
}
