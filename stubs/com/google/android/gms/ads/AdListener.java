// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (play-services-ads 19.x is not served).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
