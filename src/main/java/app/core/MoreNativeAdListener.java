/*
 * Handles the more-apps screen's Audience Network native ad. On load, it fills a fresh ad layout
 * with the ad's headline, body and call-to-action text and swaps it in for the title card. On
 * error, it hides the big ad area.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.drasavik.player.allformatvideo.R;
import com.drasavik.player.allformatvideo.v_player.activity.MoreAppActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * The more-apps screen's Audience Network ad: a loaded ad's texts show in its native ad container in
 * place of the card; a failed load hides the ad area.
 */
public final class MoreNativeAdListener implements NativeAdListener {
    public final MoreAppActivity activity;

    public MoreNativeAdListener(MoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A load that arrives after the screen starts finishing changes no views.
        if (activity.isFinishing()) {
            return;
        }
        NativeAd nativeAd = (NativeAd) ad;
        View view = activity.getLayoutInflater().inflate(R.layout.google_native, null);
        // The icon and media views stay hidden; only the three texts are filled.
        view.findViewById(R.id.ad_app_icon).setVisibility(View.GONE);
        view.findViewById(R.id.ad_media).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.ad_headline)).setText(nativeAd.getAdHeadline());
        ((TextView) view.findViewById(R.id.ad_body)).setText(nativeAd.getAdBodyText());
        ((TextView) view.findViewById(R.id.ad_call_to_action)).setText(nativeAd.getAdCallToAction());
        activity.titleCard.setVisibility(View.GONE);
        // Clearing first keeps a repeated load from stacking ad views.
        activity.nativeAdContainer.removeAllViews();
        activity.nativeAdContainer.addView(view);
        activity.nativeAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only tempBigLayout is hidden; the title card and the ad container keep their state.
        activity.tempBigLayout.setVisibility(View.GONE);
    }
}
