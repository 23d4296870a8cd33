package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the device's network: on each change networkType becomes 7001 (Wi-Fi or another
 * unmetered network), 7002 (mobile data) or 7003 (none), and the listener hears it.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public static int networkType;
    public Listener listener;

    public interface Listener {
        void onNetworkStateChanged(int state);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        networkType = currentType(context);
        if (listener != null) listener.onNetworkStateChanged(networkType);
    }

    private static int currentType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 7003;
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 7002 : 7001;
    }
}
