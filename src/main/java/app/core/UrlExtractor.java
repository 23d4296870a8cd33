package app.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a Naver video play API answer (JSON) and gives the first video's source URL. Runs off the
 * UI thread.
 */
public class UrlExtractor {
    public final String url;

    public UrlExtractor(String url) {
        this.url = url;
    }

    public String extract() throws Exception {
        JSONArray list = new JSONObject(fetch(url)).getJSONObject("videos").getJSONArray("list");
        return list.getJSONObject(0).getString("source");
    }

    /** The body of a GET on the URL, as text. */
    public static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        StringBuilder result = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line).append('\n');
            }
        } finally {
            connection.disconnect();
        }
        return result.toString();
    }
}
