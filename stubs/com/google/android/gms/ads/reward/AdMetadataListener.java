// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.AdMetadataListener (play-services-ads 19.x is
// not served).
package com.google.android.gms.ads.reward;

public abstract class AdMetadataListener {

    public void onAdMetadataChanged() {
    }
}
