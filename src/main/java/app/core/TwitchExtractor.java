package app.core;

import org.json.JSONObject;

/**
 * Reads a Twitch clip's status answer (JSON) and gives the source URL of its first quality option.
 * Runs off the UI thread.
 */
public class TwitchExtractor {
    public final String url;

    public TwitchExtractor(String url) {
        this.url = url;
    }

    public String extract() throws Exception {
        JSONObject status = new JSONObject(UrlExtractor.fetch(url));
        return status.getJSONArray("quality_options").getJSONObject(0).getString("source");
    }
}
