package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.drasavik.player.allformatvideo.R;

import java.io.File;

/** The download folder and the page the browser last saved as current. */
public class PathUtil {
    public static String saveUrl = "";

    /** Download/<app_name>/ on external storage, with a trailing separator. */
    public static String getDownloadPath(Context context) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context.getString(R.string.app_name));
        return folder.getAbsolutePath() + File.separator;
    }

    /**
     * The kind of media a URL's path names by its extension ("mp4", "3gp"...), or "novideo" when it
     * names none of the video types the browser looks for.
     */
    public static String classify(String url) {
        String path = Uri.parse(url).getPath();
        if (path != null) {
            path = path.toLowerCase();
            for (String type : new String[]{"mp4", "3gp", "webm", "mkv", "mov", "avi", "flv", "wmv", "mpg", "m4v"}) {
                if (path.endsWith("." + type)) return type;
            }
        }
        return "novideo";
    }
}
