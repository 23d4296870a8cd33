package app.core;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a Vimeo video page, follows the player configuration it names ("config_url") and gives the
 * first progressive file's URL. Runs off the UI thread.
 */
public class PageExtractor {
    public final String url;

    public PageExtractor(String url) {
        this.url = url;
    }

    public String extract() throws Exception {
        Matcher matcher = Pattern.compile("\"config_url\"\\s*:\\s*\"([^\"]+)\"").matcher(UrlExtractor.fetch(url));
        if (!matcher.find()) {
            return "";
        }
        JSONObject config = new JSONObject(UrlExtractor.fetch(matcher.group(1).replace("\\/", "/")));
        return config.getJSONObject("request").getJSONObject("files").getJSONArray("progressive")
                .getJSONObject(0).getString("url");
    }
}
