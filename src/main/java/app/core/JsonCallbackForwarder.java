/*
 * Adapts JsonCallback to ResultCallback: a JSONObject is passed on as a result, and a failure
 * message is wrapped in a JsonError.
 */
package app.core;

import org.json.JSONObject;

public final class JsonCallbackForwarder implements JsonCallback {
  public final ResultCallback delegate;

  public JsonCallbackForwarder(ResultCallback callback) {
    this.delegate = callback;
  }

  @Override
  public final void onSuccess(JSONObject json) {
    this.delegate.onResult(json);
  }

  @Override
  public final void onFailure(String message) {
    this.delegate.onError(new JsonError(message));
  }
}
