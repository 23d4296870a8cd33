// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdListener (audience-network-sdk is not served).
package com.facebook.ads;

public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
