package app.core;

import org.json.JSONObject;

/**
 * Presents a native ad in a web view; its view signals, or null when there are none.
 */
public interface NativeAdPresenter {
    JSONObject getSignals();
}
