package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drasavik.player.allformatvideo.R;
import com.google.android.gms.ads.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    /** Loads an ad the way the Downloads page does, into its native banner beside its small banner card. */
    private static void load(Fragment page, String adUnitId, LinearLayout nativeBanner, CardView smallBanner) {
        AdLoader.Builder builder = new AdLoader.Builder(page.getActivity(), adUnitId);
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(page, nativeBanner, smallBanner));
        StringUtils.loadAd(builder.withAdListener(new NativeBannerAdListener(page, nativeBanner, smallBanner)).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLoadedAdFillsTheSlotAndAFailedOneHidesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        LinearLayout nativeBanner = new LinearLayout(activity);
        CardView smallBanner = new CardView(activity);

        AppConstants.screenHeight = 1920;
        load(page, AppConstants.adUnitId, nativeBanner, smallBanner);
        assertEquals(View.VISIBLE, nativeBanner.getVisibility());
        assertEquals(View.GONE, smallBanner.getVisibility());
        assertNotNull(nativeBanner.findViewById(R.id.ad_view_big));
        assertEquals("Stand-in ad", ((TextView) nativeBanner.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(384, nativeBanner.findViewById(R.id.ad_media).getLayoutParams().height);

        load(page, "", nativeBanner, smallBanner);
        assertEquals(View.GONE, nativeBanner.getVisibility());
        assertEquals(View.VISIBLE, smallBanner.getVisibility());
    }
}
