/*
 * Builds list rows as maps from fixed keys to strings, and counts the videos in a folder.
 */
package app.core;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;

/** The rows the video, folder and file lists show. */
public class MediaUtils {
    /**
     * Index-aligned with the values array in buildItem: each parameter goes to the key at the same
     * position.
     */
    private static final String[] KEYS = {"album_name", "path", "timestamp", "date", "size", "name", "duration", "resolution"};

    public static HashMap<String, String> buildItem(String albumName, String path, String timestamp, String date,
                                                    String size, String name, String duration, String resolution) {
        String[] values = {albumName, path, timestamp, date, size, name, duration, resolution};
        HashMap<String, String> row = new HashMap<>();
        for (int i = 0; i < KEYS.length; i++) {
            row.put(KEYS[i], values[i]);
        }
        return row;
    }

    /** "N Videos": how many videos the folder of this video (or this folder) holds. */
    public static String folderInfo(String path) {
        File file = new File(path);
        // A file path counts its parent folder; getParentFile is null for a bare name with no
        // folder part.
        File folder = file.isDirectory() ? file : file.getParentFile();
        int count = 0;
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File each : files) {
                String type = URLConnection.guessContentTypeFromName(each.getName());
                // Only files directly in the folder whose names map to a video/ MIME type are
                // counted; subfolders are not searched.
                if (each.isFile() && type != null && type.startsWith("video/")) count++;
            }
        }
        // A count of 1 gives "1 Video"; 0 or 3 give "0 Videos" or "3 Videos".
        return count + (count == 1 ? " Video" : " Videos");
    }
}
