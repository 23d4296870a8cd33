package app.core;

import android.os.IBinder;

/**
 * A custom template ad in another process.
 */
public final class CustomTemplateAdProxy extends ParcelableProxyBase implements CustomTemplateAd {
    public CustomTemplateAdProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
    }
}
