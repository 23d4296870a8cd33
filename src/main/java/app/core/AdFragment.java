package app.core;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.drasavik.player.allformatvideo.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The status-videos page: StatusVideoFragment's list, with the native ad that StatusNativeAdListener
 * fills.
 */
public class AdFragment extends StatusVideoFragment {
    public UnifiedNativeAd nativeAd;

    /** When ads may show, the page's ad slot sits at its foot and a native ad is requested for it. */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FrameLayout view = (FrameLayout) super.onCreateView(layoutInflater, viewGroup, bundle);
        if (AppState.canShowAds(getActivity())) {
            View slot = layoutInflater.inflate(R.layout.ad_slot, view, false);
            ((FrameLayout.LayoutParams) slot.getLayoutParams()).gravity = Gravity.BOTTOM;
            view.addView(slot);
            slot.setVisibility(View.VISIBLE);
            CardView adCard = (CardView) slot.findViewById(R.id.view1);
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppState.nativeAdUnitId);
            builder.forUnifiedNativeAd(new StatusNativeAdListener(this, adCard, (FrameLayout) slot.findViewById(R.id.fl_adplaceholder)));
            StringUtils.loadAd(builder.withAdListener(new AdSlotListener(this, (ViewGroup) slot, adCard)).build());
        }
        return view;
    }
}
