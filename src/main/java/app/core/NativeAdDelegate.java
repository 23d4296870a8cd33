package app.core;

import com.google.android.gms.ads.formats.NativeAd;

/**
 * The internal unified native ad: its assets, and its clean-up.
 */
public interface NativeAdDelegate {
    String getHeadline();

    String getBody();

    String getCallToAction();

    NativeAd.Image getIcon();

    void destroy();
}
