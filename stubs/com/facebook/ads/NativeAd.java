// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd (audience-network-sdk is not served). No ad
// server is reached: loadAd delivers one plain stand-in ad, whose text says so, to the listener on the main thread
// (a listener set just after loadAd still hears it); an empty or missing placement id fails through onError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = placementId != null && !placementId.isEmpty();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, new AdError(1002, "Missing placement id"));
                }
            }
        });
    }

    public String getAdHeadline() {
        return loaded ? "Stand-in ad" : null;
    }

    public String getAdBodyText() {
        return loaded ? "This is a stand-in ad: no ad service is reached." : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }
}
