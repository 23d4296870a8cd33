package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a loaded native ad (its headline and body) in a page's ad slot and hides the small banner
 * card that stands in its place; a page that is gone shows nothing.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Fragment fragment;
    public final ViewGroup adLayout;
    public final CardView smallBanner;

    public NativeAdLoadedListener(Fragment fragment, LinearLayout adLayout, CardView smallBanner) {
        this.fragment = fragment;
        this.adLayout = adLayout;
        this.smallBanner = smallBanner;
    }

    public NativeAdLoadedListener(Fragment fragment, CardView smallBanner, FrameLayout adLayout) {
        this.fragment = fragment;
        this.adLayout = adLayout;
        this.smallBanner = smallBanner;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        if (fragment.getActivity() == null) {
            return;
        }
        TextView adText = new TextView(fragment.getActivity());
        adText.setText(ad.getHeadline() + "\n" + ad.getBody());
        adLayout.removeAllViews();
        adLayout.addView(adText);
        adLayout.setVisibility(View.VISIBLE);
        smallBanner.setVisibility(View.GONE);
    }
}
