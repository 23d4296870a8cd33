package app.core;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

/**
 * Shows an activity's loaded native ad in its native banner, in place of the small banner card.
 */
public final class UnifiedAdListener extends AdSlotListener {
    public UnifiedAdListener(Activity activity, LinearLayout nativeBanner, CardView smallBanner) {
        super(activity, nativeBanner, smallBanner);
    }
}
