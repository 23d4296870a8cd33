package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/** String building helpers, and the ad load the screens share. */
public class StringUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Appends both strings to the builder and returns its whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** Loads the loader's ad with a default request. */
    public static void loadAd(AdLoader loader) {
        loader.loadAd(new AdRequest.Builder().build());
    }

    /** Registers the ad view's icon, headline and body views and returns its media view. */
    public static View bindAdViews(UnifiedNativeAdView adView, int iconId, int headlineId, int bodyId, int mediaId) {
        adView.setIconView(adView.findViewById(iconId));
        adView.setHeadlineView(adView.findViewById(headlineId));
        adView.setBodyView(adView.findViewById(bodyId));
        return adView.findViewById(mediaId);
    }

    /** Sizes the media view and registers it and the call-to-action view with the ad view. */
    public static void applyMediaLayout(MediaView mediaView, ViewGroup.LayoutParams params, UnifiedNativeAdView adView,
                                        MediaView adMediaView, int callToActionId) {
        mediaView.setLayoutParams(params);
        adView.setMediaView(adMediaView);
        adView.setCallToActionView(adView.findViewById(callToActionId));
    }

    public static void bindIcon(UnifiedNativeAd ad, ImageView icon, UnifiedNativeAdView adView, int visibility) {
        icon.setImageDrawable(ad.getIcon().getDrawable());
        adView.getIconView().setVisibility(visibility);
    }

    /** Shows the ad's headline and returns its body, which is null when the ad has none. */
    public static String bindHeadline(UnifiedNativeAd ad, TextView headline) {
        headline.setText(ad.getHeadline());
        return ad.getBody();
    }

    public static View showBodyView(UnifiedNativeAdView adView, int visibility) {
        View body = adView.getBodyView();
        body.setVisibility(visibility);
        return body;
    }

    public static View showCallToActionView(UnifiedNativeAdView adView, int visibility) {
        View callToAction = adView.getCallToActionView();
        callToAction.setVisibility(visibility);
        return callToAction;
    }
}
