/*
 * Drives the connectivity receiver and the network and ad checks through Robolectric's shadow
 * ConnectivityManager. The network helper swaps the active network before each call, so each
 * assertion reads whatever was set just before it. The first test pushes three states through one
 * receiver and one intent, then checks what its listener heard, in order, and the receiver's
 * static networkType. The second turns on the premium_mode default preference, then removes the
 * network, and shows that each of these turns ads off.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The network checks and the ad switch read the device's network and the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void network(int type, NetworkInfo.DetailedState state) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null state leaves no active network at all. Otherwise the info is marked available,
        // with subtype 0, and counts as connected only for CONNECTED, so a DISCONNECTED mobile
        // network exists but is not connected.
        shadowOf(manager).setActiveNetworkInfo(state == null ? null
                : ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED));
    }

    @Test
    public void receiverReportsWifiMobileOrNoneToItsListener() {
        List<Integer> heard = new ArrayList<>();
        ConnectivityReceiver receiver = new ConnectivityReceiver();
        receiver.listener = heard::add;
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED);
        receiver.onReceive(app, change);
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.CONNECTED);
        receiver.onReceive(app, change);
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.DISCONNECTED);
        receiver.onReceive(app, change);

        // One listener call per onReceive: wifi connected gives 7001, mobile connected 7002, and
        // the disconnected mobile network 7003.
        assertEquals(List.of(7001, 7002, 7003), heard);
        // networkType is static and keeps the last reported value.
        assertEquals(7003, ConnectivityReceiver.networkType);
    }

    @Test
    public void adsNeedANetworkAndNoPremiumMode() {
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED);
        assertTrue(AppState.isNetworkAvailable(app));
        assertTrue(AppState.canShowAds(app));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("premium_mode", true).commit();
        assertFalse(AppConstants.canShowAds(app));
        // Put back so the checks below can fail only for want of a network.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("premium_mode", false).commit();

        network(0, null);
        assertFalse(AppConstants.isNetworkAvailable(app));
        assertFalse(AppConstants.canShowAds(app));
    }
}
