package app.core;

import org.json.JSONObject;

/**
 * The web view an ad runs in: its native ad presenter, and the events it sends to the ad's script.
 */
public interface AdWebView {
    NativeAdPresenter getNativeAdPresenter();

    void dispatchEvent(String name, JSONObject data);
}
