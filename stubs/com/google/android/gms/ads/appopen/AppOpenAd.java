// Stand-in for Google Mobile Ads' com.google.android.gms.ads.appopen.AppOpenAd (play-services-ads 19.x is not
// served). No ad server is reached: a load delivers one plain stand-in ad on the main thread, a load whose ad unit
// id is empty or missing fails, and show reports the ad shown, then dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadAdError error = LoadAdError.forAdUnitId(adUnitId);
                if (error != null) {
                    callback.onAppOpenAdFailedToLoad(error);
                } else {
                    callback.onAppOpenAdLoaded(new AppOpenAd() {
                        @Override
                        public void show(Activity activity, final FullScreenContentCallback contentCallback) {
                            contentCallback.onAdShowedFullScreenContent();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    contentCallback.onAdDismissedFullScreenContent();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    public abstract void show(Activity activity, FullScreenContentCallback callback);

    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
