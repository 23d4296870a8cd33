/*
 * Checks three ad slots under Robolectric: the exit screen, the web video page fragment and the
 * more-apps screen. Each test builds its host and idles the main looper so the ad load's callbacks
 * run, then checks which layouts are shown. A second build with AppState.nativeAdUnitId blanked
 * covers the path where no ad is placed. The field keeps the unit id read when the test instance
 * is made, and the @After puts it back so the static does not leak into later tests.
 */
package com.drasavik.player.allformatvideo.v_player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drasavik.player.allformatvideo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AdFragment;
import app.core.AppState;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {
    private final String adUnitId = AppState.nativeAdUnitId;

    @After
    public void restore() {
        AppState.nativeAdUnitId = adUnitId;
    }

    private static FinishLastActivity exitScreen() {
        // Builds and fully sets up the exit screen, then drains the main looper so the posted load
        // result is applied before the caller reads the views.
        FinishLastActivity activity = Robolectric.buildActivity(FinishLastActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theExitScreensAdSlotIsFilledByALoadAndHiddenOnAFailure() {
        FinishLastActivity screen = exitScreen();
        // After a load, the temporary layout stays visible, the ad card stays hidden, and the
        // placeholder holds the bound big ad view with the asserted headline.
        assertEquals(View.VISIBLE, screen.tempBigLayout.getVisibility());
        assertEquals(View.GONE, screen.adCard.getVisibility());
        assertNotNull(screen.adPlaceholder.findViewById(R.id.ad_view_big));
        assertEquals("Stand-in ad", ((TextView) screen.adPlaceholder.findViewById(R.id.ad_headline)).getText().toString());

        AppState.nativeAdUnitId = "";
        screen = exitScreen();
        // With the unit id blanked, the temporary layout is hidden and nothing is added to the
        // placeholder.
        assertEquals(View.GONE, screen.tempBigLayout.getVisibility());
        assertEquals(0, screen.adPlaceholder.getChildCount());
    }

    @Test
    public void theWebVideoPagesAdIsBoundIntoItsSlot() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdFragment page = new AdFragment();
        // The fragment is hosted in a bare FragmentActivity at android.R.id.content, and commitNow
        // creates its view before the looper runs the load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.nativeAd);
        View adView = page.getView().findViewById(R.id.ad_view_big);
        assertEquals("Open", ((TextView) adView.findViewById(R.id.ad_call_to_action)).getText().toString());
        // Once bound, the ad view shows the asserted call-to-action text and view1 is hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.view1).getVisibility());
    }

    @Test
    public void theMoreAppsScreensAdLoadsFromTheConfiguredUnit() {
        MoreAppActivity screen = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A loaded ad adds exactly one child to the container; the blanked unit id then hides the
        // temporary layout instead.
        assertEquals(1, screen.nativeAdContainer.getChildCount());

        AppState.nativeAdUnitId = "";
        screen = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.tempBigLayout.getVisibility());
    }
}
