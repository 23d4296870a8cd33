package app.core;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

/**
 * A native banner's ad slot: the folder list takes it as its loaded listener, the video grid as its failure listener.
 */
public final class NativeAdListener extends AdSlotListener {
    public NativeAdListener(Fragment fragment, LinearLayout nativeBanner, CardView smallBanner) {
        super(fragment, nativeBanner, smallBanner);
    }

    public NativeAdListener(Activity activity, LinearLayout nativeBanner, CardView smallBanner) {
        super(activity, nativeBanner, smallBanner);
    }
}
