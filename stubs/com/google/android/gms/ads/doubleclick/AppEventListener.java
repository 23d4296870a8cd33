// Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.AppEventListener (play-services-ads 19.x
// is not served).
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
    void onAppEvent(String name, String data);
}
