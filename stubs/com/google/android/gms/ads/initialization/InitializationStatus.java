// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.InitializationStatus
// (play-services-ads 19.x is not served): the code only receives it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
