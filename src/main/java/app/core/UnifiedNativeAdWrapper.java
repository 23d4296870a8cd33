/*
 * Presents an internal native ad as the public UnifiedNativeAd type. The headline, body, call to
 * action, icon and destroy calls go straight to the delegate, and nothing is cached here, so each
 * call reads the delegate's current value.
 */
package app.core;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The public unified native ad over an internal one.
 */
public final class UnifiedNativeAdWrapper extends UnifiedNativeAd {
    public final NativeAdDelegate delegate;

    public UnifiedNativeAdWrapper(NativeAdDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getHeadline() {
        return delegate.getHeadline();
    }

    @Override
    public String getBody() {
        return delegate.getBody();
    }

    @Override
    public String getCallToAction() {
        return delegate.getCallToAction();
    }

    @Override
    public NativeAd.Image getIcon() {
        return delegate.getIcon();
    }

    @Override
    public void destroy() {
        // The delegate is the only field, so destroying it releases everything this wrapper holds.
        delegate.destroy();
    }
}
