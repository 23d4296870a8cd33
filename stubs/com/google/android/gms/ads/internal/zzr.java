// Stand-in for Google Mobile Ads' internal registry com.google.android.gms.ads.internal.zzr (play-services-ads 19.x
// is not served; the SDK's own internal names are kept as the code calls them): it hands out the app's ad volume
// settings, the bundle-to-JSON util, the analytics ("Scion") helper and the clock.
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.internal.util.zzd;
import com.google.android.gms.ads.internal.util.zzj;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public final class zzr {
    private static final AppVolume appVolume = new AppVolume();
    private static final zzj util = new zzj();
    private static final Analytics analytics = new Analytics();

    private zzr() {
    }

    public static AppVolume zzkw() {
        return appVolume;
    }

    public static zzj zzkr() {
        return util;
    }

    public static Analytics zzlp() {
        return analytics;
    }

    public static Clock zzky() {
        return DefaultClock.getInstance();
    }

    /** The volume and mute state the app set for its ads: full volume and not muted unless it set them. */
    public static final class AppVolume {
        private float volume = 1.0f;
        private boolean muted;

        public float zzra() {
            return volume;
        }

        public boolean zzrb() {
            return muted;
        }
    }

    /** The analytics helper; the app carries no analytics SDK, so analytics is never enabled and events are only logged. */
    public static final class Analytics {

        public boolean p(Context context) {
            return false;
        }

        public void d(Context context, String name, String id, Bundle params) {
            zzd.zzeb("Analytics event " + name + " : " + id);
        }

        public void k(Context context, String id) {
            d(context, "_ac", id, null);
        }

        public void l(Context context, String id) {
            d(context, "_ai", id, null);
        }
    }
}
