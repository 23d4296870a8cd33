package app.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drasavik.player.allformatvideo.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * A screen's native ad slot, as StatusNativeAdListener fills one: a loaded ad is shown in the slot from
 * the google_native layout and the placeholder beside it hides; a failed load hides the slot and
 * shows the placeholder, as a screen does offline. The screens' loaded and failed listeners are
 * this under their own names.
 */
public class AdSlotListener extends AdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Fragment fragment;
    public final Activity activity;
    public final ViewGroup slot;
    public final View placeholder;

    public AdSlotListener(Fragment fragment, ViewGroup slot, View placeholder) {
        this.fragment = fragment;
        this.activity = null;
        this.slot = slot;
        this.placeholder = placeholder;
    }

    public AdSlotListener(Activity activity, ViewGroup slot, View placeholder) {
        this.fragment = null;
        this.activity = activity;
        this.slot = slot;
        this.placeholder = placeholder;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        placeholder.setVisibility(View.GONE);
        slot.setVisibility(View.VISIBLE);
        // Nothing is inflated once the screen is gone or going.
        Activity host = fragment != null ? fragment.getActivity() : activity;
        if (host == null || host.isFinishing() || (fragment != null && !fragment.isAdded())) {
            return;
        }
        slot.removeAllViews();
        slot.addView(inflateAd(host.getLayoutInflater(), ad));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        slot.setVisibility(View.GONE);
        placeholder.setVisibility(View.VISIBLE);
    }

    /** The google_native view showing the ad, bound as StatusNativeAdListener binds it. */
    public static View inflateAd(LayoutInflater inflater, UnifiedNativeAd ad) {
        View view = inflater.inflate(R.layout.google_native, null);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view_big);
        MediaView mediaView = (MediaView) StringUtils.bindAdViews(adView, R.id.ad_app_icon, R.id.ad_headline, R.id.ad_body, R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        params.height = AppConstants.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        StringUtils.applyMediaLayout(mediaView, params, adView, mediaView, R.id.ad_call_to_action);
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            StringUtils.bindIcon(ad, (ImageView) adView.getIconView(), adView, View.VISIBLE);
        }
        if (StringUtils.bindHeadline(ad, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) StringUtils.showBodyView(adView, View.VISIBLE)).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) StringUtils.showCallToActionView(adView, View.VISIBLE)).setText(ad.getCallToAction());
        }
        adView.setNativeAd(ad);
        return view;
    }
}
