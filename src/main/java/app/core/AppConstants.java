package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.drasavik.player.allformatvideo.v_player.model.Downloads;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's static state. AppState and VideoGallery are this same state under other names, so what
 * one screen writes through one name, another reads through the other.
 */
public class AppConstants {
    // The ad unit ids Google publishes for tests.
    public static String adUnitId = "ca-app-pub-3940256099942544/2247696110";
    public static String nativeAdUnitId = "ca-app-pub-3940256099942544/2247696110";
    public static String appOpenAdUnitId = "ca-app-pub-3940256099942544/3419835294";

    public static int screenHeight;
    // The download folder's name under Download/: the app's name, set when the app starts.
    public static String folderName;
    public static String appTag;
    public static String blankPage = "about:blank";
    public static boolean rateDialogShown;
    public static boolean isExiting;
    public static boolean skipAppOpenAd;
    public static boolean appOpenAdShown;
    public static boolean interstitialPending;

    public static Handler updateHandler;
    public static Handler refreshHandler;
    // The scan's message to refreshHandler when it ended before any folders page installed one.
    public static Message pendingRefresh;
    public static Handler messageHandler;

    public static ArrayList<HashMap<String, String>> videos = new ArrayList<>();
    public static ArrayList<String> folderNames = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> albumList = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> allVideos = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> filteredVideos = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> pendingRequest = new ArrayList<>();
    public static ArrayList<Downloads> downloads = new ArrayList<>();
    public static List<File> pictureFiles = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Ads load only outside premium mode and while a network is up. */
    public static boolean canShowAds(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("premium_mode", false)
                && isNetworkAvailable(context);
    }
}
