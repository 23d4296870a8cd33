package app.core;

import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

/**
 * Hides a fragment's native banner when its ad fails to load.
 */
public final class BannerAdListener extends AdSlotListener {
    public BannerAdListener(Fragment fragment, LinearLayout nativeBanner, CardView smallBanner) {
        super(fragment, nativeBanner, smallBanner);
    }
}
