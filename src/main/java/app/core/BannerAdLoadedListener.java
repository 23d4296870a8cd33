package app.core;

import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

/**
 * Shows a fragment's loaded native ad in its native banner, in place of the small banner card.
 */
public final class BannerAdLoadedListener extends AdSlotListener {
    public BannerAdLoadedListener(Fragment fragment, LinearLayout nativeBanner, CardView smallBanner) {
        super(fragment, nativeBanner, smallBanner);
    }
}
