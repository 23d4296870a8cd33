package app.core;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the stored error log as a form POST; once the server has taken it, the stored log is
 * cleared, so it is sent once. The answer goes back through the handler's callback.
 */
public class ErrorLogRequest extends RequestHandler.Request {

    /**
     * The server's base address is a setting (system property errorlog.base.url), defaulting to
     * the one in url.
     */
    public ErrorLogRequest(final RequestHandler owner, final RequestHandler handler, final Message message,
                           int method, String url, final HashMap<String, String> params, boolean shouldCache) {
        String base = System.getProperty("errorlog.base.url");
        if (base != null) {
            url = url.replaceFirst("^\\w+://[^/]+/", base);
        }
        this.message = message;
        this.volleyRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                owner.preferences.preferences.edit().remove("api_error_log").apply();
                message.arg1 = 1;
                message.obj = response;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                message.arg1 = 0;
                message.obj = error;
                handler.sendMessage(message);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        this.volleyRequest.setShouldCache(shouldCache);
    }
}
