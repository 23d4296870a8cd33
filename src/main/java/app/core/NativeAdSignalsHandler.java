/*
 * Answers an ad web view by dispatching "nativeAdViewSignalsReady" with the presenter's signals
 * JSON. When there is no presenter or it has no signals, an empty JSONObject is sent, so the event
 * always fires; target must be an AdWebView.
 */
package app.core;

import java.util.Map;

import org.json.JSONObject;

public final class NativeAdSignalsHandler implements EventListener {
    @Override
    public final void onEvent(Object target, Map map) {
        AdWebView webView = (AdWebView) target;
        NativeAdPresenter presenter = webView.getNativeAdPresenter();
        JSONObject signals = presenter != null ? presenter.getSignals() : null;
        if (signals != null) {
            webView.dispatchEvent("nativeAdViewSignalsReady", signals);
        } else {
            webView.dispatchEvent("nativeAdViewSignalsReady", new JSONObject());
        }
    }
}
