package app.core;

import org.json.JSONObject;

/**
 * Receives a JSON result or a failure message.
 */
public interface JsonCallback {
    void onSuccess(JSONObject json);

    void onFailure(String message);
}
