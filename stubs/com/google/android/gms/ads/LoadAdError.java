// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (play-services-ads 19.x is not served).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    /** The code of a request that can't be served as made, such as one without an ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Stand-in helper: the failure of a load whose ad unit id is empty or missing; null when the id is given. */
    public static LoadAdError forAdUnitId(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Missing ad unit id", "com.google.android.gms.ads");
        }
        return null;
    }
}
