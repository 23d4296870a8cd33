/*
 * Runs off the main thread. doInBackground builds the metadata URL from the page's scheme, host
 * and last path segment, then scans every quality for the tallest file. onPostExecute passes a
 * non-empty result to the callback on the main thread.
 */
package app.core;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads the player metadata (JSON) of the Dailymotion video page it is given and hands the URL of
 * its best MP4 file to the callback; the adaptive stream only when useStream is set.
 */
public class DailymotionTask extends AsyncTask<Void, Void, String> {
    public final String pageUrl;
    public final boolean useStream;
    public final DailymotionCallback callback;

    public DailymotionTask(String pageUrl, boolean useStream, DailymotionCallback callback) {
        this.pageUrl = pageUrl;
        this.useStream = useStream;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            Uri page = Uri.parse(pageUrl);
            String id = page.getLastPathSegment();
            JSONObject qualities = new JSONObject(UrlExtractor.fetch(page.getScheme() + "://" + page.getAuthority()
                    + "/player/metadata/video/" + id)).getJSONObject("qualities");
            String best = "";
            // Starting at -1 lets a file with height 0 win, and height 0 is what non-numeric
            // quality keys count as.
            int bestHeight = -1;
            Iterator<String> keys = qualities.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray files = qualities.getJSONArray(key);
                for (int i = 0; i < files.length(); i++) {
                    JSONObject file = files.getJSONObject(i);
                    boolean mp4 = "video/mp4".equals(file.optString("type"));
                    int height = key.matches("\\d+") ? Integer.parseInt(key) : 0;
                    // Only a strictly taller file replaces the pick, so among equal heights the
                    // first one read wins. For example, keys 380 then 720 with MP4 files end at
                    // 720.
                    if ((mp4 || useStream) && height > bestHeight) {
                        best = file.getString("url");
                        bestHeight = height;
                    }
                }
            }
            return best;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from the fetch or from the JSON, gives an empty string, which
            // onPostExecute ignores.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String url) {
        if (!TextUtils.isEmpty(url)) {
            callback.onVideoFound(url);
        }
    }
}
