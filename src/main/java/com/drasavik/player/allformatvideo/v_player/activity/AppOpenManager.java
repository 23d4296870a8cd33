/*
 * Keeps one app-open ad in static fields and shows it when the process comes back to the
 * foreground. The constructor registers for activity callbacks and for process lifecycle events.
 * The activity callbacks track the started or resumed activity that the ad is shown over, and the
 * process events drive the flow. On ON_START an expired ad is dropped, and a cached ad is shown
 * unless one is already on screen or skipAppOpenAd is set. loadAd is then called so that a missing
 * ad gets requested. ON_PAUSE sets skipAppOpenAd from AppState.isExiting.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.drasavik.player.allformatvideo.hdv.BaseApplication;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import app.core.AppState;
import app.core.StringUtils;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so the flag holds across activities; it turns true once the ad reports it is on
     * screen and false again on dismissal.
     */
    public static boolean isShowingAd = false;
    public static AppOpenAd appOpenAd = null;
    /** When the cached ad was loaded, in ms since the epoch. */
    public static long loadTime;
    /** The one manager; down_MainActivity creates it only while this is null. */
    public static AppOpenManager instance;

    public final BaseApplication application;
    public Activity currentActivity;

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Each construction registers this object with both the application and the process lifecycle,
     * and makes it the instance.
     */
    public AppOpenManager(BaseApplication myApplication) {
        this.application = myApplication;
        instance = this;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        StringUtils.newBuilder("........appOpenAd ::: ").append(appOpenAd).toString();


        // A new request is made only when no ad is cached. A cached ad is kept until it is shown
        // and dismissed, fails to show, or expires.
        if ((appOpenAd == null)) {

            // The callback writes straight to the static fields, so a later successful load
            // replaces whatever an earlier one stored.
            loadCallback = new LoadCallback();
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(application, AppState.appOpenAdUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }


    public class LoadCallback extends AppOpenAd.AppOpenAdLoadCallback {


        @Override
        public void onAppOpenAdLoaded(AppOpenAd ad) {
            appOpenAd = ad;
            // This stamp feeds onStart's expiry check: an ad loaded at time t is dropped on any
            // start after t + 14,400,000 ms.
            loadTime = (new Date()).getTime();
        }

        @Override
        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {

            loadAdError.getMessage();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

        // skipAppOpenAd follows isExiting as it stands at ON_PAUSE. Once FinishLastActivity's yes
        // button has set isExiting, the next ON_START shows no ad.
        if (!AppState.isExiting) {
            AppState.skipAppOpenAd = false;
        } else
            AppState.skipAppOpenAd = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        StringUtils.newBuilder("...onStart......appOpenAd ::: ").append(appOpenAd).toString();
        // An ad loaded more than four hours ago has expired: it is dropped, and loadAd below
        // requests a new one.
        if (appOpenAd != null && (new Date()).getTime() - loadTime > 4 * 3600000L) {
            appOpenAd = null;
        }
        if (!isShowingAd && appOpenAd != null && !AppState.skipAppOpenAd) {


            appOpenAd.show(currentActivity, new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing comes before loadAd because loadAd sends a request only while
                    // appOpenAd is null.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                    adError.getMessage();
                    // The ad that failed is dropped and a replacement requested, as on a dismissal.
                    appOpenAd = null;
                    loadAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            });
        }

        // This also runs right after show was called. appOpenAd is still set then, so no request
        // goes out until the ad is dismissed or fails to show.
        loadAd();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, not only the current one; the next start or
        // resume sets it again.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
