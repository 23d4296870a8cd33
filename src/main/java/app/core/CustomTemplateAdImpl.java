package app.core;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * The public custom template ad over an internal one.
 */
public final class CustomTemplateAdImpl implements NativeCustomTemplateAd {
    public final CustomTemplateAd delegate;

    public CustomTemplateAdImpl(CustomTemplateAd delegate) {
        this.delegate = delegate;
    }
}
