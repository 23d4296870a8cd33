package app.core;

import android.content.Context;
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
}
