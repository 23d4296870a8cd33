/*
 * Callbacks for an action's error or result, plus a request builder.
 */
package app.core;

public interface ResultDispatcher {
    void onError(ActionHandle error);

    void onResult(ActionHandle result);

    ActionHandle buildRequest(ActionHandle.Callback controlsFlags);
}
