// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeCustomTemplateAd (play-services-ads
// 19.x is not served): only the type and its two listener types are used.
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {

    interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd ad, String assetName);
    }
}
