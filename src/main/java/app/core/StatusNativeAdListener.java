/*
 * Handles a loaded unified native ad: stores it on the fragment in place of any earlier ad and, if
 * the fragment is still attached to a live activity, inflates the native ad layout and swaps it
 * into the container. StringUtils helpers bind the icon, headline, body, media and call-to-action
 * views. The card is hidden and the container shown before the attachment check, so both switches
 * happen even when no view is built.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.drasavik.player.allformatvideo.R;

public final class StatusNativeAdListener
  implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

  public final AdFragment fragment;
  public final CardView adCard;
  public final FrameLayout adContainer;

  public StatusNativeAdListener(AdFragment fragment, CardView adCard, FrameLayout adContainer) {
    this.fragment = fragment;
    this.adCard = adCard;
    this.adContainer = adContainer;
  }

  @Override
  public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
    // The previous ad is destroyed before replacement, so the fragment holds only the latest one.
    if (this.fragment.nativeAd != null) {
      this.fragment.nativeAd.destroy();
    }
    this.fragment.nativeAd = ad;

    adCard.setVisibility(ViewGroup.GONE);
    adContainer.setVisibility(ViewGroup.VISIBLE);
    // A missing or finishing activity, or a fragment not added, ends here with the ad stored but
    // the container left unchanged.
    if (fragment.getActivity() == null
            || fragment.getActivity().isFinishing()
            || !fragment.isAdded()) {
      return;
    }

    View view = fragment.getLayoutInflater().inflate(R.layout.google_native, null);
    UnifiedNativeAdView adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view_big);

    MediaView mediaView = (MediaView) StringUtils.bindAdViews(adView,
            R.id.ad_app_icon,
            R.id.ad_headline,
            R.id.ad_body,
            R.id.ad_media);
    ViewGroup.LayoutParams params = mediaView.getLayoutParams();
    // Media height is a fifth of the screen height, e.g. 1920 px gives 384 px.
    params.height = AppConstants.screenHeight / 5;
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    StringUtils.applyMediaLayout(mediaView, params, adView, mediaView, R.id.ad_call_to_action);

    if (ad.getIcon() == null) {
      // GONE, so the icon takes no space.
      adView.getIconView().setVisibility(View.GONE);
    } else {
      StringUtils.bindIcon(ad, (ImageView) adView.getIconView(), adView, 0);
    }

    if (StringUtils.bindHeadline(ad, (TextView) adView.getHeadlineView()) == null) {
      // INVISIBLE hides the body while keeping its space. The body is hidden
      // whenever bindHeadline returns null.
      adView.getBodyView().setVisibility(View.INVISIBLE);
    } else {
      ((TextView) StringUtils.showBodyView(adView, 0)).setText(ad.getBody());
    }

    // INVISIBLE keeps the button's space, as with the body view.
    if (ad.getCallToAction() == null) {
      adView.getCallToActionView().setVisibility(View.INVISIBLE);
    } else {
      ((Button) StringUtils.showCallToActionView(adView, 0)).setText(ad.getCallToAction());
    }
    // Called after every asset view is filled, so the view is registered with its full content.
    adView.setNativeAd(ad);
    // Old children are removed first, so each load leaves exactly one ad layout in the container.
    adContainer.removeAllViews();
    adContainer.addView(view);
  }
}
