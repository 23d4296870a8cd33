package app.core;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The status-videos page: StatusVideoFragment's list, with the native ad that NativeAdListener2
 * fills.
 */
public class AdFragment extends StatusVideoFragment {
    public UnifiedNativeAd nativeAd;
}
