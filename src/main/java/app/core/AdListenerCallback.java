package app.core;

import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

/**
 * Hides a fragment's ad container when its ad fails to load.
 */
public final class AdListenerCallback extends AdSlotListener {
    public AdListenerCallback(Fragment fragment, CardView adCard, FrameLayout adContainer) {
        super(fragment, adContainer, adCard);
    }
}
