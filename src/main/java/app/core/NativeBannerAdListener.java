package app.core;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** When the Downloads page's native ad fails to load, its slot is hidden and the small banner card shown. */
public class NativeBannerAdListener extends AdListener {
    public final DownloadTabsFragment fragment;
    public final LinearLayout adLayout;
    public final CardView smallBanner;

    public NativeBannerAdListener(DownloadTabsFragment fragment, LinearLayout adLayout, CardView smallBanner) {
        this.fragment = fragment;
        this.adLayout = adLayout;
        this.smallBanner = smallBanner;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        adLayout.setVisibility(View.GONE);
        smallBanner.setVisibility(View.VISIBLE);
    }
}
