package app.core;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/** String building helpers, and the ad load the screens share. */
public class StringUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Appends both strings to the builder and returns its whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** Loads the loader's ad with a default request. */
    public static void loadAd(AdLoader loader) {
        loader.loadAd(new AdRequest.Builder().build());
    }
}
