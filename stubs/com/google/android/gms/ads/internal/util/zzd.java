// Stand-in for Google Mobile Ads' internal logger com.google.android.gms.ads.internal.util.zzd (play-services-ads
// 19.x is not served; its internal name is kept as the code calls it): writes debug messages to the log.
package com.google.android.gms.ads.internal.util;

import android.util.Log;

public final class zzd {
    private static final String TAG = "Ads";

    private zzd() {
    }

    public static void zzeb(String message) {
        Log.d(TAG, message);
    }
}
