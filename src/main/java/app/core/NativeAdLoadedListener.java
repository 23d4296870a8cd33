package app.core;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

/**
 * Shows a fragment's loaded native ad in its ad slot, in place of the card beside it.
 */
public final class NativeAdLoadedListener extends AdSlotListener {
    public NativeAdLoadedListener(Fragment fragment, LinearLayout nativeBanner, CardView smallBanner) {
        super(fragment, nativeBanner, smallBanner);
    }

    public NativeAdLoadedListener(Fragment fragment, CardView adCard, FrameLayout adContainer) {
        super(fragment, adContainer, adCard);
    }
}
