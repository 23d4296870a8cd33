// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.MediaView (play-services-ads 19.x is not
// served): a plain frame where an ad's media would play; the stand-in ad has none.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
