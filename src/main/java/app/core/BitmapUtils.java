package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/** Bitmap, file and size helpers. */
public class BitmapUtils {
    public static void makeDirs(File folder) {
        if (folder != null && !folder.exists()) folder.mkdirs();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /** "0 B", "512 B", "1.5 KB", "2.25 MB"... */
    public static String formatSize(long bytes) {
        if (bytes <= 0) return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = Math.min(units.length - 1, (int) (Math.log10(bytes) / Math.log10(1024)));
        return new DecimalFormat("#,##0.##").format(bytes / Math.pow(1024, unit)) + " " + units[unit];
    }

    /** The bitmap scaled to width x height, or null when the bytes hold none. */
    public static Bitmap decodeBitmap(byte[] data, int width, int height) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Fetches and decodes the image at url; null when that fails. */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The bitmap as PNG bytes; null for no bitmap. */
    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The fade that follows the app's startActivity calls. */
    public static void applyTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Starts the ads SDK once, before the first ad loads. */
    public static void ensureInitialized() {
        if (!adsInitialized) {
            adsInitialized = true;
            MobileAds.initialize(AppContextHolder.getApplicationContext(), null);
        }
    }

    private static boolean adsInitialized;
}
